/*
 * Wraps the tapped movie in a single-element list and posts it as SharePlayMovie on the Provider
 * bus. The bound row must still be inside adapter.movies, otherwise the tap is ignored.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

final class SharePlayMovieListClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    SharePlayMovieListClickListener(MoreLikeShareAdapter adapter, int position) {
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
