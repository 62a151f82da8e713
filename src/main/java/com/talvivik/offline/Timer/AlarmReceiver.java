package com.talvivik.offline.Timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivik.offline.core.service.BackgroundJobServiceAlert;

/**
 * The reminder alarm (before API 26): shows the reminder notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundJobServiceAlert.showReminder(context);
    }
}
