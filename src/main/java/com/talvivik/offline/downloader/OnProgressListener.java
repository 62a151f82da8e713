package com.talvivik.offline.downloader;

/**
 * Callback interface whose single method receives a Progress object.
 */
public interface OnProgressListener {

    void onProgress(Progress progress);

}
