/*
 * When run, posts a HomePlaylistRefresh event through Provider, and run never uses the adapter it
 * holds.
 */
package com.talvivik.offline.ui.DownloadList;

import com.talvivik.offline.download.event.HomePlaylistRefresh;
import com.talvivik.offline.utils.Provider;

final class PlaylistRefreshRunnable implements Runnable {
    private DownloadListAdapter adapter;

    PlaylistRefreshRunnable(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        Provider.getInstance().post(new HomePlaylistRefresh());
    }
}
