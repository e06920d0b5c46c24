/* Stand-in for the reader app's (host's) Logger: writes to android.util.Log. */
package com.selmero.reader.util;

import android.util.Log;

public class Logger {
    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
