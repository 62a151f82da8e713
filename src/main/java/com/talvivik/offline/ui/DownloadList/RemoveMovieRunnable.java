/*
 * Removes from the adapter's results the item whose media id matches, ignoring case, and then
 * refreshes the list.
 */
package com.talvivik.offline.ui.DownloadList;

final class RemoveMovieRunnable implements Runnable {
    private ProgressDownloadListener owner;

    private String mediaId;

    RemoveMovieRunnable(ProgressDownloadListener owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
    }

    @Override
    public final void run() {

        for (int position = 0; position < owner.adapter.results.size(); position++) {

            if (mediaId.equalsIgnoreCase(owner.adapter.results.get(position).getMediaId())) {

                owner.adapter.results.remove(position);

                owner.adapter.notifyDataSetChanged();

                // After a removal, each callback in progressCallbacks is invoked so that views
                // tied to positions can redraw for the shifted rows.
                for (String key : owner.adapter.progressCallbacks.keySet()) {

                    owner.adapter.progressCallbacks.get(key).onProgressChanged();

                }

            }

        }
    }
}
