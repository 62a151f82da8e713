/*
 * Plays the movie when its text is tapped, provided the bound row is still in the list: it logs a
 * 'play' impression if the adapter has a pendingId and then calls adapter.onMovieClicked with
 * Result.PLAY.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;

final class PlayTextClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    PlayTextClickListener(MoreLikeShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (position >= 0 && position < adapter.movies.size()) {

            if (adapter.pendingId != null) {
                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                        "playlist@_@" + adapter.pendingId,
                        "play");
            }

            adapter.onMovieClicked(Result.PLAY, position);
        }
    }

}
