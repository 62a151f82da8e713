package com.talvivik.offline.content.download;

/**
 * Callbacks stored by id in DownloadController's listener map.
 */
public interface DownloadListener {

    void onProgressChanged(String movieId, int progress);

    void onChunkDone(String progress, int status);

    void onStatusChanged(String status);

    /**
     * A status for movieId from outside the downloader (UpdateDownloadHome); handled like a
     * progress change.
     */
    default void onStatusChanged(String movieId, int status) {
        onProgressChanged(movieId, status);
    }
}
