// Stands in for the reader app (the host): listener of its audio (read-aloud) player.
package com.selmero.reader.interfaces;

import android.util.Pair;

import com.selmero.reader.model.bean.Chapter;
import com.selmero.reader.model.bean.PlayerInfo;

public interface IAudioPlayerListener {
    void updatePlayPauseButton(boolean isPlaying);

    void playerInfo(PlayerInfo info);

    void updateProgress(long position, long duration);

    void playerError(Pair<Integer, String> error);

    void updateMediaItem(int index, int total, Chapter chapter);

    void updatePlaybackSpeedList();

    void release(boolean isRelease);

    default boolean isListener() {
        return true;
    }

    default void onIsLoadingChanged(boolean isLoading) {}
}
