/*
 * Passes the id from the system DownloadManager's completion broadcast to the
 * ContentDownloadManager that created this receiver.
 */
package com.talvivik.offline.content.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    private ContentDownloadManager owner;

    DownloadCompleteReceiver(ContentDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent without the id extra passes -1 to the owner.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        owner.onDownloadComplete(id);
    }
}
