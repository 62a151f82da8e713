package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.content.download.DownloadListener;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

/**
 * Download listener bound to one card; each callback passes its UI work to the adapter's handler
 * instead of touching views directly.
 */
final class AssetDownloadListener implements DownloadListener {
    final MoreLikeAdapter adapter;
    final MovieCardHolder holder;
    final int position;

    AssetDownloadListener(MoreLikeAdapter adapter, MovieCardHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onStatusChanged(String movieId) {
        adapter.handler.post(new AssetDownloadListener$2(this, movieId));
    }

    @Override
    public final void onProgressChanged(String movieId, int status) {
        Log.d("dwx", "on progress func called - movieid " + movieId + " stopListener " + Util.stopListener);
        // Progress is dropped while Util.stopListener is set, or when the id has no row in
        // positionByMediaId.
        if (!Util.stopListener) {
            if (adapter.positionByMediaId.containsKey(movieId)) {
                adapter.handler.post(new AssetDownloadListener$1(this, movieId, status));
            }
        }
    }

    @Override
    public final void onChunkDone(String movieId, int status) {
        // Chunk completion is delayed 500 ms before the row is updated.
        adapter.handler.postDelayed(new AssetDownloadListener$3(this, movieId, status),500);
    }
}
