package com.talvivik.offline.ui.screens;

/**
 * Playback may go on after the share panel closes.
 */
public interface PlayerPlayCallback {
    void onResumePlayback();
}
