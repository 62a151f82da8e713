package com.talvivik.offline.ui;

/**
 * Marker interface; it declares no methods.
 */
public interface ViewEventListener {
}
