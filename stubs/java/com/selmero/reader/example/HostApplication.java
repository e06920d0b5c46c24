package com.selmero.reader.example;

import android.app.Application;

/* Stand-in for the reader app (the host): its Application, which the host's stand-ins reach for a Context. */
public class HostApplication extends Application {
    private static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static Application get() {
        return app;
    }
}
