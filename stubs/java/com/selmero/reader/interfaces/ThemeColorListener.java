/* Stand-in for the reader app's (host's) ThemeColorListener: the colours a share card is drawn with. */
package com.selmero.reader.interfaces;

import android.graphics.drawable.Drawable;

public interface ThemeColorListener {
    int lineColor();

    Drawable contentBg();

    int oneTextColor();

    int twoTextColor();

    int highlightingColor();

    int bottomBgColor();

    int bottomLineColor();

    int bottomOneTextColor();

    int bottomTwoTextColor();
}
