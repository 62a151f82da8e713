package com.talvivik.offline.downloader;

/**
 * Callback interface with one no-argument method, onCancel.
 */
public interface OnCancelListener {

    void onCancel();

}
