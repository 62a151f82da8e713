/*
 * Refreshes a row's number label whenever a progress callback fires.
 */
package com.talvivik.offline.ui.DownloadList;

final class ProgressCounterListener implements OnProgressChangedListener {
    private DownloadListAdapter adapter;

    private DownloadViewHolder holder;

    ProgressCounterListener(DownloadListAdapter adapter, DownloadViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onProgressChanged() {

        // Shows the holder's current adapter position plus one, so the row at index 0 reads "1".
        holder.counterText.setText(holder.getAdapterPosition()+1+"");

    }
}
