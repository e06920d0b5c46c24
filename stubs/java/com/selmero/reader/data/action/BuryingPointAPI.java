// Stands in for the reader app (the host): its tracking (burying point) API. Events are logged and
// kept in memory, in order, e.g. "pageShow meta_fastSee" or "trackShow {\"page\":..,\"element\":..}".
package com.selmero.reader.data.action;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BuryingPointAPI {
    private static final String TAG = "BuryingPointAPI";
    private static final List<String> EVENTS = new ArrayList<>();

    public static void pageShow(String page) {
        record("pageShow " + page);
    }

    public static void trackShow(JsonObject event) {
        record("trackShow " + event);
    }

    /** The events recorded so far. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }
}
