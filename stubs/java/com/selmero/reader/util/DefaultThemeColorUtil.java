/* Stand-in for the reader app's (host's) DefaultThemeColorUtil: the share card's default colours, dark on light, or light on dark when the given Resources are in night mode. */
package com.selmero.reader.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.selmero.reader.interfaces.ThemeColorListener;

public class DefaultThemeColorUtil implements ThemeColorListener {
    private final boolean night;

    public DefaultThemeColorUtil(Resources resources) {
        night = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private int pick(int day, int dark) {
        return night ? dark : day;
    }

    @Override public int lineColor() { return pick(0x1A000000, 0x1AFFFFFF); }

    @Override public Drawable contentBg() { return new ColorDrawable(pick(Color.WHITE, 0xFF222222)); }

    @Override public int oneTextColor() { return pick(0xFF222222, 0xFFEEEEEE); }

    @Override public int twoTextColor() { return pick(0xFF888888, 0xFF999999); }

    @Override public int highlightingColor() { return 0xFFE8554D; }

    @Override public int bottomBgColor() { return pick(Color.WHITE, 0xFF2C2C2C); }

    @Override public int bottomLineColor() { return pick(0xFFEEEEEE, 0xFF3A3A3A); }

    @Override public int bottomOneTextColor() { return pick(0xFF222222, 0xFFEEEEEE); }

    @Override public int bottomTwoTextColor() { return pick(0xFF888888, 0xFF999999); }
}
