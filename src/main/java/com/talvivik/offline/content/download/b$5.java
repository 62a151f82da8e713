package com.talvivik.offline.content.download;

import com.talvivik.offline.downloader.OnStartOrResumeListener;
import com.talvivik.offline.utils.Util;

/**
 * A chunk job started or resumed.
 */
final class b$5 implements OnStartOrResumeListener {
    private DownloadController owner;

    b$5(DownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void onStartOrResume() {
        DownloadController.activeCount++;
        Util.stopListener = false;
    }
}
