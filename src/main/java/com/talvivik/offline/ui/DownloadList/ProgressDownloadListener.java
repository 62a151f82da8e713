/*
 * Receives download events for one list row and turns them into list updates. Status and progress
 * changes go to the adapter's handler as RemoveMovieRunnable and ProgressUpdateRunnable, so the
 * views change on the handler's thread. Chunk completion updates the matching results directly in
 * this class. The holder and the cover file are kept for ProgressUpdateRunnable to draw with.
 */
package com.talvivik.offline.ui.DownloadList;

import com.talvivik.offline.content.download.DownloadListener;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.io.File;

final class ProgressDownloadListener implements DownloadListener {
    final DownloadListAdapter adapter;
    final DownloadViewHolder holder;
    final File file;

    ProgressDownloadListener(DownloadListAdapter adapter, DownloadViewHolder holder, File file) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void onStatusChanged(String mediaId) {

        adapter.handler.post(new RemoveMovieRunnable(this, mediaId));

    }

    @Override
    public synchronized final void onProgressChanged(final String mediaId, final int progress) {
        Log.d("Download sequence", "Progress called for id - " + mediaId + " progress - " + progress);
        Log.d("Download sequence", "Movie id filtering called for id - " + adapter.mediaIndexMap.containsKey(mediaId));

        adapter.handler.post(new ProgressUpdateRunnable(this, mediaId, progress));
    }

    @Override
    public final void onChunkDone(final String mediaId, int status) {

        // Every result whose media id matches, ignoring case, gets the new status.
        for (int position = 0; position < adapter.results.size(); position++) {

            if (mediaId.equalsIgnoreCase(adapter.results.get(position).getMediaId())) {

                adapter.results.get(position).setStatus(status);

                // A status of -1 clears the item's download flag, refreshes the list and posts
                // ShowHome, while any other status only refreshes the list.
                if (status == -1) {

                    adapter.results.get(position).setDownload(false);

                    Log.d("Download sequence", " setDownload");

                    adapter.notifyDataSetChanged();

                    Provider.getInstance().post(new ShowHome());

                } else {

                    adapter.notifyDataSetChanged();

                }

            }

        }

    }
}
