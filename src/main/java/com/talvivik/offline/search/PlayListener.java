package com.talvivik.offline.search;

/**
 * Called by SearchAdapter just before a search result starts playing.
 */
public interface PlayListener {
    void onBeforePlay();
}
