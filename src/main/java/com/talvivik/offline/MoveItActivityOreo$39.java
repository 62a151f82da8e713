/*
 * Broadcast receiver holding the activity. Its onReceive only calls getExtras on the incoming
 * intent and then returns.
 */
package com.talvivik.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MoveItActivityOreo$39 extends BroadcastReceiver
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$39(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        intent.getExtras();
    }
}
