package com.talvivik.offline.content.download;

import com.talvivik.offline.downloader.OnPauseListener;
import com.talvivik.offline.utils.Log;

/**
 * A chunk job lost its connection and waits for Downloader.resume.
 */
final class b$4 implements OnPauseListener {
    private DownloadController owner;

    b$4(DownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPause() {
        Log.e("dwx", "chunk paused");
        DownloadController.activeCount--;
    }
}
