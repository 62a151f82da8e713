/*
 * Posts a silent, auto-cancelling "downloaded" notification that opens MoveItActivityOreo when
 * tapped. The private constructor builds the tap intent, creates the channel on Android O and
 * later, fills the builder and posts the notification at once. getInstance creates the single
 * instance on first use and later re-posts the stored builder. Every platform call uses
 * Util.NotificationContext, not the context argument, which is only stored.
 */
package com.talvivik.offline.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

/**
 * Singleton that posts the "downloaded" notification on every getInstance call; later calls
 * re-post it from the same object. Platform calls go through
 * Util.NotificationContext, which DownloadProgressNotifier's constructor sets.
 */
public final class DownloadCompleteNotifier {

    private static DownloadCompleteNotifier instance;
    private int notificationId = 3;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * NewContactsNotifier uses the same channel id, so on Android O and later both notifiers post
     * into one channel.
     */
    private String channelId = "vidharbor-02";
    private String channelName = "DownloadComplete";
    private int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
    private Context context;
    private String contentText = "";
    private int progress = 0;

    private DownloadCompleteNotifier(Context context) {
        this.context = context;

        try {
            notificationManager = (NotificationManager) Util.NotificationContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent;
            notificationIntent = new Intent(Util.NotificationContext, MoveItActivityOreo.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("Download", "Clicked");
            // Casting the millisecond clock to int keeps only its low 32 bits. The value only
            // varies the PendingIntent request code between constructions.
            int requestID = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(Util.NotificationContext, requestID, notificationIntent, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel androidChannel = new NotificationChannel(channelId, channelName, channelImportance);
                // The channel is made silent with no vibration. The builder's setSound(null) below
                // does the same on devices older than O.
                androidChannel.setSound(null, null);
                androidChannel.enableVibration(false);
                notificationManager.createNotificationChannel(androidChannel);
            }

            builder = new NotificationCompat.Builder(Util.NotificationContext, channelId);
            builder.setContentTitle("Vidharbor Video's Downloaded")
                    .setSmallIcon(R.drawable.tick_small)
                    .setLargeIcon(BitmapFactory.decodeResource(Util.NotificationContext.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSound(null);

            // The notification is posted under id 0, the same id getInstance uses. Each re-post
            // therefore replaces the earlier notification instead of adding another.
            notificationManager.notify(0, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static DownloadCompleteNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadCompleteNotifier(context);
        } else if (instance.builder != null) {
            instance.notificationManager.notify(0, instance.builder.build());
        }
        return instance;
    }


}
