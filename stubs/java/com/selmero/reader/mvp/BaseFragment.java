/* Stand-in for the reader app's (host's) BaseFragment: a fragment with a presenter that gets its onCreate and
   onStart, a page tag, and view lookup by id. */
package com.selmero.reader.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selmero.reader.main.base.BaseMainPresenter;

public class BaseFragment<P extends BaseMainPresenter<?>> extends Fragment {
    protected P mPresenter;
    private String pageTag;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public <T extends View> T findViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    /* Pages with a play button refresh it here. */
    public void updatePlayBt() {
    }

    /* Whether the page hands its events to its parent page; no by default. */
    public boolean parentSend() {
        return false;
    }

    /* The host tells the page to refresh itself with value. */
    public void update(Object value) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) mPresenter.onStart();
    }
}
