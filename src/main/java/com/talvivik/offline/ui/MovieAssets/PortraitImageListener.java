package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.utils.ImageHelper;
import com.talvivik.offline.utils.Log;

/**
 * Image callbacks arrive for any URL; only those containing this card's movie id act, and the UI
 * work goes through the adapter's handler.
 */
final class PortraitImageListener implements ImageHelper.ImageListener {
    private String movieId;
    final MoreLikeAdapter adapter;
    final int position;
    final MovieCardHolder holder;

    PortraitImageListener(MoreLikeAdapter adapter, String movieId, int position, MovieCardHolder holder) {
        this.adapter = adapter;
        this.movieId = movieId;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onComplete(String url) {
        // This is a substring match, so a URL holding a longer id that contains this one also
        // matches.
        if (url.contains(this.movieId)) {
            Log.d("ImageDownload", "OnComplete - " + url);
            adapter.handler.post(new RowRefresher(this));
        }
    }

    @Override
    public final void onError(String url) {
        if (url.contains(this.movieId)) {
            Log.d("ImageDownload", "OnError - " + url);
            adapter.handler.post(new ErrorTitleShower(this));
        }
    }

    static final class RowRefresher implements Runnable {
        private PortraitImageListener owner;

        RowRefresher(PortraitImageListener owner) {
            this.owner = owner;
        }

        /**
         * Redraws only the row that this image listener was bound to.
         */
        @Override
        public final void run() {
            owner.adapter.notifyItemChanged(owner.position);
        }
    }

    static final class ErrorTitleShower implements Runnable {
        private PortraitImageListener owner;

        ErrorTitleShower(PortraitImageListener owner) {
            this.owner = owner;
        }

        /**
         * Shows the title text on the card when its image failed to load.
         */
        @Override
        public final void run() {
            owner.holder.titleView.setVisibility(View.VISIBLE);
        }
    }
}
