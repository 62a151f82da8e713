/*
 * Posted 100 ms after DownloadCompleteRunnable marks a movie ready, it sends an UpdatePlayer event
 * with the status stored at that row and the completed media id. A row outside the list sends
 * nothing.
 */
package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.download.event.UpdatePlayer;

final class UpdatePlayerRunnable implements Runnable {

    private DownloadCompleteRunnable outer;
    private int position;

    UpdatePlayerRunnable(DownloadCompleteRunnable outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public final void run() {
        if (position >= 0 && position < outer.listener.adapter.movies.size()){
            UpdatePlayer updatePlayerEvent = new UpdatePlayer();
            updatePlayerEvent.setStatus(outer.listener.adapter.movies.get(position).getStatus());
            updatePlayerEvent.setMovieId(outer.mediaId);
            com.talvivik.offline.utils.Provider.getInstance().post(updatePlayerEvent);
        }
    }

}
