package com.talvivik.offline.content.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Listens for the system DownloadManager's completed downloads (the ad files) and then posts
 * ShowHome, so the home lists see the new files.
 */
public final class ContentDownloadManager {

    private static ContentDownloadManager instance;
    private DownloadCompleteReceiver receiver;

    public static ContentDownloadManager getInstance() {
        if (instance == null) {
            instance = new ContentDownloadManager();
        }
        return instance;
    }

    /**
     * Registers the receiver once, on the application context.
     */
    public void init(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new DownloadCompleteReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    void onDownloadComplete(long id) {
        new Handler(Looper.getMainLooper()).post(new ShowHomeRunnable(this));
    }
}
