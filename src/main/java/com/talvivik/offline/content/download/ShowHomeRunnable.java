/*
 * When run, posts a new ShowHome event on the Provider bus, the same event DownloadController
 * posts after removing a movie or in fetchData.
 */
package com.talvivik.offline.content.download;

import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.utils.Provider;

final class ShowHomeRunnable implements Runnable {
    private ContentDownloadManager owner;

    ShowHomeRunnable(ContentDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Provider.getInstance().post(new ShowHome());

    }
}
