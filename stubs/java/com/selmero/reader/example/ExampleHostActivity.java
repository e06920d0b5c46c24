package com.selmero.reader.example;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selmero.reader.fastSee.fragment.FastSeeFragment;
import com.selmero.reader.fastSee.fragment.FastSeeFragment2;
import com.selmero.reader.fastSee.fragment.FastSeeFragment3;

/*
 * Stand-in for the reader app (the host): the example host Activity that shows one screen of the
 * plug-in, chosen by the "screen" extra or else the setting fastsee.screen (1 = FastSeeFragment,
 * 2 = FastSeeFragment2, 3 = FastSeeFragment3). The Intent's extras are the screen's arguments.
 */
public class ExampleHostActivity extends AppCompatActivity {
    public Fragment screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.custom);
        setContentView(root);
        int which = getIntent().getIntExtra("screen", Integer.getInteger("fastsee.screen", 1));
        screen = which == 3 ? new FastSeeFragment3() : which == 2 ? new FastSeeFragment2() : new FastSeeFragment();
        screen.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, screen).commitNow();
    }
}
