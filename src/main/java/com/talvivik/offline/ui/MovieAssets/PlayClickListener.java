/*
 * Passes a play request for its row to adapter.onMovieClicked with Result.PLAY, after logging a
 * 'play' impression when the adapter has a pendingId. The row captured at bind time must still be
 * inside the list, otherwise the tap does nothing.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;

final class PlayClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    PlayClickListener(MoreLikeShareAdapter adapter, int position) {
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
