package com.talvivik.offline.downloader;

/**
 * Callback interface with one method for completion, given an id and a path, and one that receives
 * an Error.
 */
public interface OnDownloadListener {

    void onDownloadComplete(String id, String path);

    void onError(Error error);

}
