package com.talvivik.offline.ui.fragments;

/**
 * Listener the main screen hands to ViaHotspotFragment; no callbacks are in use.
 */
public interface ViaHotspotListener {
}
