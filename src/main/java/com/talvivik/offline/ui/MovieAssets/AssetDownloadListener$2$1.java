package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.download.event.UpdatePlayer;
import com.talvivik.offline.utils.Provider;

final class AssetDownloadListener$2$1 implements Runnable {
    private AssetDownloadListener$2 owner;
    private int position;

    AssetDownloadListener$2$1(AssetDownloadListener$2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * Reports the row's status to the player after the delay; a position that is out of range by
     * then is dropped.
     */
    @Override
    public final void run() {
        if (position < 0 || position >= owner.owner.adapter.movies.size()) {
            return;
        }
        UpdatePlayer player = new UpdatePlayer();
        player.setStatus(owner.owner.adapter.movies.get(position).getStatus());
        player.setMovieId(owner.movieId);
        Provider.getInstance().post(player);
    }
}
