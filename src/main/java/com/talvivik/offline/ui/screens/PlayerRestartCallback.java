package com.talvivik.offline.ui.screens;

/**
 * A request from the exit prompt to close the player.
 */
public interface PlayerRestartCallback {
    void onCloseRequested();
}
