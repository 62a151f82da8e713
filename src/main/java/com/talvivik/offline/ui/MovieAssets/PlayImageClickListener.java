/*
 * Plays the movie when its picture is tapped: within the list it logs an 'imagetap' impression if
 * pendingId is set and calls adapter.onMovieClicked with Result.PLAY for the row. Out-of-range
 * rows are ignored.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;

final class PlayImageClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    PlayImageClickListener(MoreLikeShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (position >= 0 && position < adapter.movies.size()) {
            if (adapter.pendingId != null) {
                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                        "playlist@_@" + adapter.pendingId,
                        "imagetap");
            }

            adapter.onMovieClicked(Result.PLAY, position);
        }
    }

}
