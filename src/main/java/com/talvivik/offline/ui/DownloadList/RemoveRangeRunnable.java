/*
 * Tells the adapter that count rows starting at index 0 were removed, so the view drops the top of
 * the list.
 */
package com.talvivik.offline.ui.DownloadList;

final class RemoveRangeRunnable implements Runnable {
    private DownloadListAdapter adapter;

    private int count;

    RemoveRangeRunnable(DownloadListAdapter adapter, int count) {
        this.adapter = adapter;
        this.count = count;
    }

    @Override
    public void run() {

        adapter.notifyItemRangeRemoved(0, count);

    }
}
