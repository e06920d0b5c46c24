// Stands in for the reader app (the host): its background-music player. The audio device belongs to
// the host; this keeps the track list and the play state and tells the listeners, without decoding audio.
package com.selmero.reader.router;

import com.selmero.reader.interfaces.IPlayerBasisListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerBasisControl {
    public enum State { STOPPED, PLAYING, PAUSED }

    private final List<IPlayerBasisListener> listeners = new CopyOnWriteArrayList<>();
    private List<String> assets = new ArrayList<>();
    private State state = State.STOPPED;
    private boolean playerBook;

    PlayerBasisControl() {}

    public synchronized void setAssets(List<String> assets) {
        this.assets = new ArrayList<>(assets);
    }

    public synchronized List<String> getAssets() {
        return new ArrayList<>(assets);
    }

    public void player() {
        synchronized (this) { state = State.PLAYING; }
        for (IPlayerBasisListener l : listeners) l.player();
    }

    public void pause() {
        synchronized (this) { state = State.PAUSED; }
        for (IPlayerBasisListener l : listeners) l.pause();
    }

    public void stop() {
        synchronized (this) { state = State.STOPPED; }
        for (IPlayerBasisListener l : listeners) l.pause();
    }

    public synchronized State getState() {
        return state;
    }

    public synchronized boolean isPlayer() {
        return state == State.PLAYING;
    }

    /** Whether the host is playing an audio book; false unless a test sets it. */
    public synchronized boolean isPlayerBook() {
        return playerBook;
    }

    /** For tests only. */
    public synchronized void setPlayerBook(boolean playerBook) {
        this.playerBook = playerBook;
    }

    public void addPlayerListener(IPlayerBasisListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
