package com.talvivik.offline.content.download;

/**
 * Callbacks stored by id in DownloadController's listener map.
 */
public interface DownloadListener {

    void onProgressChanged(String movieId, int progress);

    void onChunkDone(String progress, int status);

    void onStatusChanged(String status);
}
