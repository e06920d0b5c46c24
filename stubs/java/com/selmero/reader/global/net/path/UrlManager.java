// Stands in for the reader app (the host): where its content server lives.
package com.selmero.reader.global.net.path;

public class UrlManager {
    /** Base URL of the content server: setting fastsee.baseUrl, default http://127.0.0.1:8086. */
    public static String getBasePath() {
        return System.getProperty("fastsee.baseUrl", "http://127.0.0.1:8086");
    }
}
