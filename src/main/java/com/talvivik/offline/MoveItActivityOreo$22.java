/*
 * Runnable for the sender-details lookup. When the device is not on a Wi-Fi peer link, it cancels
 * its own pending posts on the activity's handler. Otherwise it sends a GET for "userdetails" to
 * the server and leaves the reply to MoveItActivityOreo$22$1.
 */
package com.talvivik.offline;

import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$22 implements Runnable
{
    final MoveItActivityOreo activity;

    MoveItActivityOreo$22(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            android.util.Log.e("getSenderDetails", " " + Util.checkWifiPeer());
            // The peer check is called a second time here and is not reused from the log line, so
            // the two calls could disagree.
            if (!Util.checkWifiPeer()) {
                this.activity.handler.removeCallbacks(this.activity.senderDetailsRunnable);
                return;
            }
            new HttpSimpleService().get(UserService.serverIP, "userdetails", new MoveItActivityOreo$22$1(this));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
