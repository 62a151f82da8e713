/*
 * Wraps a full notifyDataSetChanged on the adapter so it can be posted to a handler and run later.
 */
package com.talvivik.offline.ui.DownloadList;

final class NotifyChangedRunnable implements Runnable {
    private DownloadListAdapter adapter;

    NotifyChangedRunnable(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {

        adapter.notifyDataSetChanged();

    }
}
