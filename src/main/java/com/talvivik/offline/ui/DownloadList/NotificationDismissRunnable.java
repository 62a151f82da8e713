/*
 * Runs shortly after a confirmed cancel. Once the adapter has no results left, it asks the
 * download progress notifier to handle the "Download_list" notification, and otherwise it does
 * nothing.
 */
package com.talvivik.offline.ui.DownloadList;

import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.utils.Util;

final class NotificationDismissRunnable implements Runnable {
    private CancelPositiveListener owner;

    NotificationDismissRunnable(CancelPositiveListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        if (owner.owner.adapter.results.size() <= 0) {

            DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("Download_list");

        }

    }
}
