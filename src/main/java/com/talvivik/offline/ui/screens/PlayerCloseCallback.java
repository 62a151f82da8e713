package com.talvivik.offline.ui.screens;

/**
 * The exit prompt's answer: "Cancel" closes the player, "NotNow" opens the details on dismiss.
 */
public interface PlayerCloseCallback {
    void onPlayerClosed(String result);
}
