package com.talvivik.offline;

import com.talvivik.offline.widget.media.widget.MediaController;

final class UniversalPlayer$1 implements MediaController.PlayerEventListener {
    final UniversalPlayer player;

    UniversalPlayer$1(UniversalPlayer uniVersalPlayer) {
        this.player = uniVersalPlayer;
    }

    /**
     * Tap code 8 restarts playback after 500 ms, and 4 acts as Back. Other codes are ignored.
     */
    @Override
    public final void onTap(int i) {
        if (i == 8) {
            this.player.handler.postDelayed(new UniversalPlayer$1$1(this), 500L);
        } else if (i == 4) {
            this.player.onBackPressed();
        }
    }
}
