/*
 * Replay button handler that sets startPosition to the saved position and then starts the movie,
 * the same two steps ProgressCountDownTimer takes on finish.
 */
package com.talvivik.offline;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
    private IntentKeys player;


    ReplayClickListener(IntentKeys player) {
        this.player = player;
    }
    public final void onClick(View view) {
        this.player.startPosition = this.player.savedPosition;
        this.player.startMovie();
    }
}
