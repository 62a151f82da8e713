/*
 * When run, shows adapter.getMovie(position) in the MovieDetailFragment singleton, using the row
 * captured at construction, so the call can be posted to run later.
 */
package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.ui.fragments.MovieDetailFragment;

final class ShowDetailsRunnable implements Runnable {

    private MoreLikeShareAdapter adapter;
    private int position;

    ShowDetailsRunnable(MoreLikeShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        MovieDetailFragment.getInstance().showDetails(adapter.getMovie(position));
    }

}
