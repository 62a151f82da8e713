/*
 * Marks a movie READY_TO_PLAY on the adapter's handler after MovieDownloadListener reports a
 * status change. The row is found through mediaIndexMap, the loading indicator hides, the download
 * button animates to play, and UpdatePlayerRunnable is posted 100 ms later to announce the new
 * status.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;

final class DownloadCompleteRunnable implements Runnable {

    final String mediaId;
    final MovieDownloadListener listener;

    DownloadCompleteRunnable(MovieDownloadListener listener, String mediaId) {
        this.listener = listener;
        this.mediaId = mediaId;
    }

    @Override
    public final void run() {
        // Ids not in mediaIndexMap are ignored, so a report for a movie this adapter does not hold
        // changes nothing.
        if (listener.adapter.mediaIndexMap.containsKey(mediaId)) {
            int pos = listener.adapter.mediaIndexMap.get(mediaId);
            if (pos >= 0 && pos < listener.adapter.movies.size()) {
                listener.adapter.movies.get(pos).setStatus(Result.READY_TO_PLAY);
            }
            listener.holder.movieDetails.loadingIndicator.setVisibility(View.INVISIBLE);
            listener.adapter.setAnimatedDrawable(listener.holder.downloadButton, R.drawable.vd_download_to_play);
            try {
                listener.adapter.handler.postDelayed(new UpdatePlayerRunnable(this, pos), 100);
            }  catch (Exception e) {
                e.printStackTrace();
            }
            listener.adapter.notifyItemChanged(pos);
        }


    }

}
