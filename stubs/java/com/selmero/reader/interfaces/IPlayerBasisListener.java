// Stands in for the reader app (the host): listener of its background-music player.
package com.selmero.reader.interfaces;

public interface IPlayerBasisListener {
    void player();

    void pause();
}
