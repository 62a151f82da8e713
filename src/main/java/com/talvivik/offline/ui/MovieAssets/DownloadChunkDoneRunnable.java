/*
 * Runs on the adapter's handler 500 ms after MovieDownloadListener.onChunkDone, storing the
 * reported chunk value as a movie status and refreshing the bound row.
 */
package com.talvivik.offline.ui.MovieAssets;

final class DownloadChunkDoneRunnable implements Runnable {

    private String mediaId;
    private int progress;
    private MovieDownloadListener listener;

    DownloadChunkDoneRunnable(MovieDownloadListener listener, String mediaId, int progress) {
        this.listener = listener;
        this.mediaId = mediaId;
        this.progress = progress;
    }

    @Override
    public final void run() {

        // The bound position was captured when the card was bound, so it is checked against the
        // current list size first; out of range, the runnable does nothing.
        if (listener.position >= 0 && listener.position < listener.adapter.movies.size()) {
            for (int itr = 0 ; itr < listener.adapter.movies.size() ; itr++) {

                if (mediaId.equalsIgnoreCase(listener.adapter.movies.get(itr).getMediaId())) {

                    listener.adapter.movies.get(listener.position).setStatus(progress);
                    // A value of -1 also clears the download flag of the matched movie.
                    if (progress == -1) {
                        listener.adapter.movies.get(itr).setDownload(false);
                        com.talvivik.offline.utils.Log.e("Download sequence", " setDownload");
                    }
                    listener.adapter.notifyItemChanged(listener.position);

                }

            }
        }

    }

}
