/*
 * Posted just after the detail fragment is replaced. It stores the last playback position as the
 * movie's watched status, then tells the detail fragment singleton to refresh with that movie.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.MovieDetailFragment;
import com.talvivik.offline.widget.media.widget.MediaController;

final class OpenNextFragmentRunnable implements Runnable {
    private PlayerDismissListener player;


    OpenNextFragmentRunnable(PlayerDismissListener parent) {
        this.player = parent;

    }

    public final void run() {
        this.player.player.movie.setWatchedstatus(MediaController.lastposition);
        MovieDetailFragment.getInstance().refreshMovie(this.player.player.movie);
     }
}
