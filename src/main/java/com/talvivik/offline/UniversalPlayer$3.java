package com.talvivik.offline;

import android.telephony.PhoneStateListener;

import com.talvivik.offline.utils.Log;

final class UniversalPlayer$3 extends PhoneStateListener {
    private UniversalPlayer player;

    UniversalPlayer$3(UniversalPlayer universalPlayer) {
        this.player = universalPlayer;
    }

    /**
     * Pauses only when a call rings (state 1). Other states leave playback as it is, and
     * exceptions are only logged.
     */
    @Override
    public final void onCallStateChanged(int i, String str) {
        if (i == 1) {
            try {
                this.player.videoView.pause();
            } catch (Exception e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
    }
}
