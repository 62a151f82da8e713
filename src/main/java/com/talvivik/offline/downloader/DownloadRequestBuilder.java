/*
 * Holds the six arguments of Downloader.download in package-visible fields that the
 * DownloadRequest constructor reads directly; each build() makes a new request with the same id.
 */
package com.talvivik.offline.downloader;

/**
 * Collects the arguments of Downloader.download until build().
 */
public class DownloadRequestBuilder {

    String url;
    String dirPath;
    String fileName;
    String idName;
    int chunkCount;
    String mediaId;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, String idName, int chunkCount, String mediaId) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.idName = idName;
        this.chunkCount = chunkCount;
        this.mediaId = mediaId;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
