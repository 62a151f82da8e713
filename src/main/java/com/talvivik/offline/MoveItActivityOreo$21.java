/*
 * Runnable that, when the device is on a peer Wi-Fi link, posts this user's details to the server
 * under "connecteduser". The response goes to MoveItActivityOreo$21$1, and any exception from the
 * check, the detail lookup or the post is swallowed.
 */
package com.talvivik.offline;

import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$21 implements Runnable
{
    final MoveItActivityOreo activity;

    MoveItActivityOreo$21(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            if (Util.checkWifiPeer()) {
                // The details are wrapped in single quotes before they are sent, so "abc" goes out
                // as "'abc'".
                final String s = "'" + Util.getUserDetails(UserService.myIP) + "'";
                Log.e("ReceiverFragment ", "sending user details - " + s);
                new HttpSimpleService().post(UserService.serverIP, "connecteduser", s, new MoveItActivityOreo$21$1(this));
            }
        }
        catch (final Exception ex) {}
    }
}
