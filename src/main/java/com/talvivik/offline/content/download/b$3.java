package com.talvivik.offline.content.download;

import com.talvivik.offline.downloader.OnCancelListener;
import com.talvivik.offline.utils.Log;

/**
 * A chunk job was cancelled. The movie's status stays as it is: a drag in the queue cancels too.
 */
final class b$3 implements OnCancelListener {
    private DownloadController owner;
    private String mediaId;

    b$3(DownloadController owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
    }

    @Override
    public final void onCancel() {
        Log.e("dwx", "chunk cancelled " + mediaId);
        DownloadController.activeCount--;
    }
}
