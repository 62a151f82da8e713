package com.talvivik.offline.ui.fragments;

/**
 * Listener the main screen hands to SenderFragment; no callbacks are in use.
 */
public interface SenderListener {
}
