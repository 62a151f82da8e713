package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.ui.fragments.MovieDetailFragment;

final class OpenDetailRunnable implements Runnable {
    private MoreLikeAdapter adapter;
    private int position;

    OpenDetailRunnable(MoreLikeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Shows the item at the position captured when this runnable was built, not the holder's
     * current position.
     */
    @Override
    public final void run() {
        MovieDetailFragment.getInstance().showMovie(adapter.getItem(position));
    }
}
