package com.talvivik.offline.downloader;

/**
 * Callback interface with one no-argument method, onStartOrResume.
 */
public interface OnStartOrResumeListener {

    void onStartOrResume();

}
