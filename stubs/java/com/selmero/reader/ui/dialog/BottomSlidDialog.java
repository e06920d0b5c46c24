/* Stand-in for the reader app's (host's) BottomSlidDialog: a dialog across the bottom of the screen, dialogHeight() high. */
package com.selmero.reader.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class BottomSlidDialog extends BaseDialog {
    public BottomSlidDialog(Context context) {
        super(context);
    }

    /* The window height in px; wrap content unless overridden. */
    public int dialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight());
    }
}
