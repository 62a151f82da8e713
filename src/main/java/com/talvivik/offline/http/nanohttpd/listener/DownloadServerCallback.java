/*
 * Hands out one shared instance, created on the first getInstance call and reused afterwards, so
 * every caller works with the same inherited listener map.
 */
package com.talvivik.offline.http.nanohttpd.listener;

public class DownloadServerCallback extends BaseWebCall{

    private static DownloadServerCallback downloadListener;

    public static DownloadServerCallback getInstance() {
        if (downloadListener == null) {
            downloadListener = new DownloadServerCallback();
        }
        return downloadListener;
    }
}
