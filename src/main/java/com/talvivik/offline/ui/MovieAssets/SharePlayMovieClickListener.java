/*
 * Posts a SharePlayMovie event carrying a one-element list with the tapped movie, read straight
 * from adapter.movies. Rows outside the list post nothing, and no impression is logged.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

final class SharePlayMovieClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    SharePlayMovieClickListener(MoreLikeShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (position >= 0 && position < adapter.movies.size()) {
            ArrayList<Result> currentMovie = new ArrayList<Result>();
            currentMovie.add(adapter.movies.get(position));
            com.talvivik.offline.utils.Provider.getInstance().post(new com.talvivik.offline.download.event.SharePlayMovie(currentMovie));
        }
    }

}
