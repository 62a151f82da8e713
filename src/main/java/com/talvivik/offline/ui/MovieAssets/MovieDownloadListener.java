/*
 * Forwards download callbacks for one bound card to the adapter's handler as runnables that carry
 * this adapter, holder and row. A status change posts DownloadCompleteRunnable, progress posts
 * DownloadProgressRunnable unless Util.stopListener is set or the id is missing from
 * mediaIndexMap, and a finished chunk posts DownloadChunkDoneRunnable 500 ms later.
 */
package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.content.download.DownloadListener;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

final class MovieDownloadListener implements DownloadListener {

    final MovieCardTransHolder holder;
    final int position;
    final MoreLikeShareAdapter adapter;

    MovieDownloadListener(MoreLikeShareAdapter adapter, MovieCardTransHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onStatusChanged(String completedId) {
        adapter.handler.post(new DownloadCompleteRunnable(this, completedId));
    }

    @Override
    public final void onProgressChanged(String movieId, int progress) {
        Log.d("dwx", "on progress func called - movieid " + movieId + " stopListener " + Util.stopListener);
        if (!Util.stopListener && adapter.mediaIndexMap.containsKey(movieId)) {
            adapter.handler.post(new DownloadProgressRunnable(this, movieId, progress));
        }
    }

    @Override
    public final void onChunkDone(String movieId, int chunkIndex) {
        // The chunk index is handed over as the runnable's progress value.
        adapter.handler.postDelayed(new DownloadChunkDoneRunnable(this, movieId, chunkIndex), 500L);
    }

}
