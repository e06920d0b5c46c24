/* Stand-in for the reader app's (host's) Device: the display height in pixels. */
package com.selmero.reader.util;

import android.content.res.Resources;

public class Device {
    public static int DisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
