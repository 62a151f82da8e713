/*
 * Posted by ImageDownloadListener when a thumbnail fails to load: the title text is shown and the
 * image set to the transparent drawable, so the title stands in for the picture.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.R;

final class ShowPlaceholderRunnable implements Runnable {

    private ImageDownloadListener listener;

    ShowPlaceholderRunnable(ImageDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.holder.titleView.setVisibility(View.VISIBLE);
        listener.holder.movieImage.setImage(R.drawable.transparent);
    }

}
