/*
 * On click, walks the adapter's results and asks the adapter to move each item from index i to
 * index i + 1.
 */
package com.talvivik.offline.ui.DownloadList;

import android.view.View;

final class MoveAllClickListener implements View.OnClickListener {
    private DownloadListAdapter adapter;

    MoveAllClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        // The size is read again on every pass, so any change the moves make to results affects
        // how many passes run.
        for (int i = 0; i < adapter.results.size(); i++) {

            adapter.moveItem(i, i + 1);

        }

    }
}
