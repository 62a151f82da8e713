/*
 * Switches the player from the ad back to the movie. It toggles the player, hides the ad overlay,
 * shows the badge, prepares the dialog, removes the ad stop listener, and sets a chunked
 * concatenated source starting at a chosen position.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.player.ChunkCache;
import com.talvivik.offline.ui.screens.PlayerBadge;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.widget.media.widget.MediaController;

final class ReloadSourceRunnable implements Runnable {
    private IntentKeys player;


    ReloadSourceRunnable(IntentKeys player) {
        this.player = player;
    }

    public final void run() {
        this.player.videoView.togglePlayer();
        this.player.adOverlay.setVisibility(View.GONE);
        PlayerBadge.getInstance(this.player.overlayHost).show();
        Log.e("mlp", "MediaController.lastposition: " + MediaController.lastposition);
        this.player.dialog.prepare();
        this.player.videoView.setPlayerStopEventListener(null);
        // The start position is chosen in order. A pending resume uses the movie's watched status
        // once and then clears the resume state. A last position of zero uses startPosition cast
        // to int. Any other last position restarts at that position plus 70, so 1000 becomes 1070.
        if (this.player.resumeFromLastWatched) {
            this.player.updateResumeState(false);
            this.player.videoView.setConcatenateSourceMode(new ChunkCache(this.player.movie.getMediaId(), this.player.movie.getWatchedstatus(), this.player.sourceFolder, this.player.sourceKey));
        } else if (MediaController.lastposition == 0)
            this.player.videoView.setConcatenateSourceMode(new ChunkCache(this.player.movie.getMediaId(), (int)this.player.startPosition, this.player.sourceFolder, this.player.sourceKey));
        else
            this.player.videoView.setConcatenateSourceMode(new ChunkCache(this.player.movie.getMediaId(), MediaController.lastposition+70, this.player.sourceFolder, this.player.sourceKey));

    }
}
