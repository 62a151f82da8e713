/*
 * Keeps a registry of progress listeners keyed by asset id, and registering under an id that is
 * already present swaps in the new listener. Subclasses inherit the registry, and callers reach it
 * through the map returned by the getter.
 */
package com.talvivik.offline.http.nanohttpd.listener;

import com.talvivik.offline.utils.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebCall {

    private Map<String, WebServerListener> downloadProgressListener;


    public BaseWebCall() {
        downloadProgressListener = new HashMap<>();
    }

    public void addDownloadProgressListener(String assetId, WebServerListener listener) {
        Log.d("BaseWebCall","addListener "+assetId);
        // Only one listener is kept per asset id, and the most recent registration wins.
        if (downloadProgressListener.containsKey(assetId)) {
            // replace the listener already registered for this id
            Log.d("BaseWebCall", "addListener " + assetId);
            downloadProgressListener.remove(assetId);
        }
        downloadProgressListener.put(assetId, listener);
    }

    public Map<String, WebServerListener> getDownloadProgressListener() {
        // Returns the live map itself, so callers that add, remove or iterate it act on this
        // registry directly.
        return downloadProgressListener;
    }

    public interface WebServerListener {
        void onProgress(String key, String type, long currentProgress, long contentLength);
    }
}
