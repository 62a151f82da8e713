package com.talvivik.offline.ui.fragments;

/**
 * Told by MoveItHelper when a get-later movie at the given adapter position was removed.
 */
public interface VideoRemovedListener {
    void onVideoRemoved(int position);
}
