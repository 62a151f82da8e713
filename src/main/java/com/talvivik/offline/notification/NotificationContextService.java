package com.talvivik.offline.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.Util;

/**
 * Started when the main screen closes: keeps a context for the notifiers and carries on with the
 * download queue.
 */
public class NotificationContextService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Util.NotificationContext = getApplicationContext();
        if (DPojoHelper.getInstance().getAll().size() > 0) {
            DownloadProgressNotifier.getInstance(getApplicationContext()).startDownload();
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
