package com.talvivik.offline.ui.fragments;

/**
 * Listener the main screen hands to ApkShareRegistry; no callbacks are in use.
 */
public interface ApkShareListener {
}
