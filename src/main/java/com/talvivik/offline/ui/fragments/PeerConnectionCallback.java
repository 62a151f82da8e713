package com.talvivik.offline.ui.fragments;

/**
 * The choice made in StorageDialogHelper: download now over mobile data, or keep it for later.
 */
public interface PeerConnectionCallback {
    void onDownload();

    void onGetLater();
}
