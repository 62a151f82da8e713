/*
 * Watches ImageHelper results for one card's thumbnail. A result whose URL contains this card's
 * url posts a row refresh on success or a placeholder on error to the adapter's handler; other
 * URLs are ignored.
 */
package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.utils.ImageHelper;

final class ImageDownloadListener implements ImageHelper.ImageListener {

    private String url;
    final MoreLikeShareAdapter adapter;
    final int position;
    final MovieCardTransHolder holder;

    ImageDownloadListener(MoreLikeShareAdapter adapter, String url, int position, MovieCardTransHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onComplete(String finishedURL) {
        // contains rather than equals, so a reported URL that wraps the requested one still
        // matches.
        if (finishedURL.contains(url)) {
            com.talvivik.offline.utils.Log.d("ImageDownload", "OnComplete - " + finishedURL);
            adapter.handler.post(new NotifyItemChangedRunnable(this));
        }
    }

    @Override
    public final void onError(String originURL) {
        if (originURL.contains(url)) {
            com.talvivik.offline.utils.Log.d("ImageDownload", "OnError - " + originURL);
            adapter.handler.post(new ShowPlaceholderRunnable(this));
        }
    }

}
