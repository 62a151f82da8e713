package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;

final class NotDownloadedDetailsClickListener implements View.OnClickListener {
    private MoreLikeAdapter adapter;
    private int position;

    NotDownloadedDetailsClickListener(MoreLikeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Logs a play impression, then opens the movie; the position is fixed at bind time and not
     * re-checked against the list size.
     */
    @Override
    public final void onClick(View v) {
        ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(), "assets_more", "play");
        adapter.onItemClick(Result.PLAY, position);
    }
}
