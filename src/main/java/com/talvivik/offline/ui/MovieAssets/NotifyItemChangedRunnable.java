/*
 * Posted by ImageDownloadListener after a thumbnail arrives, it redraws the row at that listener's
 * bound position.
 */
package com.talvivik.offline.ui.MovieAssets;

final class NotifyItemChangedRunnable implements Runnable {

    private ImageDownloadListener listener;

    NotifyItemChangedRunnable(ImageDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.notifyItemChanged(listener.position);
    }

}
