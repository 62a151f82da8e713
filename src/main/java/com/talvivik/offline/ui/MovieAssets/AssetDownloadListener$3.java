package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.utils.Log;

/**
 * Runs 500 ms after a chunk finishes; status -1 also clears the download flag of each matching
 * movie.
 */
final class AssetDownloadListener$3 implements Runnable {
    private AssetDownloadListener owner;
    private int status;
    private String movieId;

    AssetDownloadListener$3(AssetDownloadListener owner, String movieId, int status) {
        this.owner = owner;
        this.movieId = movieId;
        this.status = status;
    }

    @Override
    public final void run() {
        if (owner.position < 0 || owner.position >= owner.adapter.movies.size()) {
            return;
        }
        for (int count = 0; count < owner.adapter.movies.size(); ++count) {
            if (movieId.equalsIgnoreCase(owner.adapter.movies.get(count).getMediaId())) {
                // The status and the flag are both written at the matching index.
                owner.adapter.movies.get(count).setStatus(status);
                if (status == -1) {
                    owner.adapter.movies.get(count).setDownload(false);
                    Log.e("Download sequence", " setDownload");
                }
                owner.adapter.notifyItemChanged(count);
            }
        }
    }
}
