package com.talvivik.offline.ui.screens;

/**
 * The exit prompt's Resume answer.
 */
public interface PlayerResumeCallback {
    void onResumeRequested();
}
