/*
 * Adds the tapped movie to the send selection: for a row in the list it logs an 'imagetap'
 * impression when pendingId is set, then passes Result.SELECT to adapter.onMovieClicked unless the
 * selection is full.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Util;

final class SelectImageClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    SelectImageClickListener(MoreLikeShareAdapter adapter, int position) {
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

            // The test is size() > 7, so clicks are refused only once Util.selectedMovies holds 8
            // or more; with 7 selected the click still reaches the adapter.
            if (Util.selectedMovies.size() > 7) {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.send_max_files), Toast.LENGTH_SHORT).show();
                return;
            }

            adapter.onMovieClicked(Result.SELECT, position);
        }
    }

}
