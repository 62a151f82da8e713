package com.talvivik.offline.ui.MovieAssets;

/**
 * Runnable that redraws every row of the adapter; it holds no position.
 */
final class MoviesLoadedRunnable implements Runnable {
    private MoreLikeAdapter adapter;

    MoviesLoadedRunnable(MoreLikeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
