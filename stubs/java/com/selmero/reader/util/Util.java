/* Stand-in for the reader app's (host's) Util: status bar height, dp to px, and showing or hiding views. */
package com.selmero.reader.util;

import android.content.res.Resources;
import android.view.View;

public class Util {
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static int dipToPixel2(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideViews(View... views) {
        for (View v : views) if (v != null) v.setVisibility(View.GONE);
    }

    public static void showViews(View... views) {
        for (View v : views) if (v != null) v.setVisibility(View.VISIBLE);
    }
}
