/*
 * Phone state listener that pauses the player's video when an incoming call starts ringing. Other
 * call states are ignored, and a failure to pause is only logged with its message.
 */
package com.talvivik.offline;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talvivik.offline.utils.Log;

final class PlayerPhoneStateListener extends PhoneStateListener {
    private IntentKeys player;


    PlayerPhoneStateListener(IntentKeys player) {
        this.player = player;
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            try {
                this.player.videoView.pause();
            } catch (Exception e) {
                Log.e("ContentValues", e.getMessage());
            }
        }

    }
}
