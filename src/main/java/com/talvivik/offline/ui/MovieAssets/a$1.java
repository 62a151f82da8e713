package com.talvivik.offline.ui.MovieAssets;

/**
 * Runnable that redraws every row of the adapter; it holds no position.
 */
final class a$1 implements Runnable {
    private MoreLikeAdapter adapter;

    a$1(MoreLikeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
