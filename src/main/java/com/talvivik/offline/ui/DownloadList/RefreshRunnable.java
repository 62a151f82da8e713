/*
 * Reloads every row of the adapter through notifyDataSetChanged, packaged as a Runnable for
 * posting to a handler.
 */
package com.talvivik.offline.ui.DownloadList;

final class RefreshRunnable implements Runnable {
    private DownloadListAdapter adapter;

    RefreshRunnable(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {

        adapter.notifyDataSetChanged();

    }
}
