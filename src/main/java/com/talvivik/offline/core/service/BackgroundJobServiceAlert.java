/*
 * JobService whose only work is to post one notification through the static showReminder, which
 * other code can also call directly. The job finishes on the calling thread.
 */
package com.talvivik.offline.core.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvivik.offline.MovieReminder;
import com.talvivik.offline.R;

/**
 * The reminder job (id 3, 48 hours after the app was last left): shows the reminder notification.
 */
public class BackgroundJobServiceAlert extends JobService {
    /**
     * Used both to create the channel on API 26+ and to build the notification. Changing it leaves
     * the old channel registered on the device.
     */
    private static final String CHANNEL_ID = "reminder-01";
    /**
     * A fixed id, so a new reminder replaces one still showing instead of stacking beside it.
     */
    public static final int NOTIFICATION_ID = 4;

    /** The reminder to come back and watch: a notification that opens the reminder list. */
    public static void showReminder(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel with an id that already exists only
        // updates its name, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MovieReminder.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent. An explicit
        // mutability flag such as FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        showReminder(getApplicationContext());
        // False: all the work is done before returning, so the job needs no jobFinished call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False: if the job is stopped, nothing needs rescheduling.
        return false;
    }
}
