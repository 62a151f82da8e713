/*
 * Poster click handler that binds one adapter row position at construction. On click it reads that
 * row's movie from adapter.movies to log an impression, then gives the same position to the
 * adapter's onItemClick.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;

final class DownloadingPosterClickListener implements View.OnClickListener {
    private MoreLikeAdapter adapter;
    private int position;

    DownloadingPosterClickListener(MoreLikeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Logs a play impression for assets_more, then opens the movie at the bound position with
     * Result.PLAY.
     */
    @Override
    public final void onClick(View v) {
        // Every lookup uses the position captured at bind time, so the list must still hold an
        // item at that index when the user clicks.
        ALogger.impression(adapter.movies.get(this.position).getMediaId(), adapter.movies.get(this.position).getMediaTitle(), adapter.movies.get(this.position).getMediaDuration(), "assets_more", "play");
        adapter.onItemClick(Result.PLAY, this.position);
    }
}
