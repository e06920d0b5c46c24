// Stands in for the reader app (the host): its page router and the entry to its shared players.
package com.selmero.reader.router;

public class Router {
    private static final PlayerBasisControl PLAYER_BASIS = new PlayerBasisControl();
    private static final TtsStrControl TTS_STR = new TtsStrControl();

    /** The address of a host page by name, e.g. "host://page/SearchFragment". */
    public static String makePageUrl(String name) {
        return "host://page/" + name;
    }

    /** The background-music player. */
    public static PlayerBasisControl getPlayerBasisControl() {
        return PLAYER_BASIS;
    }

    /** The read-aloud player. */
    public static TtsStrControl getTtsStrControl() {
        return TTS_STR;
    }
}
