/*
 * Refreshes rows for the RefreshPlaylist held in adapter.refreshPlaylist: with no movie id every
 * row is redrawn, otherwise only rows whose media id matches case-insensitively. Nothing happens
 * when none is held.
 */
package com.talvivik.offline.ui.MovieAssets;

final class RefreshPlaylistRunnable implements Runnable {

    private MoreLikeShareAdapter adapter;

    RefreshPlaylistRunnable(MoreLikeShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter.refreshPlaylist != null) {
            if (adapter.refreshPlaylist.movieid == null) {
                adapter.notifyDataSetChanged();
            } else {
                for (int itr = 0 ; itr < adapter.movies.size() ; itr++) {
                    if (adapter.refreshPlaylist.movieid.equalsIgnoreCase(adapter.getMovie(itr).getMediaId())) {
                        adapter.notifyItemChanged(itr);
                    }
                }
            }
        }
    }

}
