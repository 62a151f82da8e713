/*
 * Drives the ongoing download-progress notification and, from Util's wifi and mobile-data checks,
 * decides whether queued downloads run, pause or are handed to a scheduled background job. The
 * constructor stores its context in Util.NotificationContext, creates the high-importance channel
 * and builds the progress notification. updateProgress re-posts the bar from a worker thread and
 * pushes connectivityCheck 12 s into the future, so that check fires only once updates stop.
 * stopNotification, cancel and onDownloadComplete tear the notification down; in the background,
 * stopNotification also schedules the background job and may cancel transfers.
 */
package com.talvivik.offline.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.backup.DownloadShowEvent;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.core.service.BackgroundJobService;
import com.talvivik.offline.downloader.Downloader;
import com.talvivik.offline.events.EventDispatcher;
import com.talvivik.offline.log.service.LogUploader;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.JobAssigner;
import com.talvivik.offline.utils.Util;

public final class DownloadProgressNotifier {
    /**
     * While this is true, the pause and stop paths in connectivityCheck, startDownload and
     * stopNotification are skipped. updateProgress then shows the bar only if the share panel is
     * active.
     */
    public boolean foreground = false;
    /**
     * Set when a run starts or a progress update arrives, and cleared when the connectivity logic
     * pauses downloads. It keeps startDownload and connectivityCheck from re-initialising a run
     * that is already active.
     */
    public boolean downloading = false;
    NotificationManager notificationManager;
    int notificationId = 1;
    int progress = 0;
    Handler handler;
    Context context;
    private long startTime = 0;
    private String channelId = "vidharbor-01";
    private String channelName = "Vidharbor";
    private int channelImportance = NotificationManager.IMPORTANCE_HIGH;
    NotificationCompat.Builder builder;
    private ComponentName jobComponent;
    private static DownloadProgressNotifier instance;

    public DownloadProgressNotifier(Context context) {
        this.context = context;
        // DownloadCompleteNotifier posts through this global. It is replaced every time this
        // public constructor runs, including direct calls that bypass getInstance.
        Util.NotificationContext = context;

        try {
            // new Handler() throws when the calling thread has no Looper. The fallback binds to
            // the main looper so posted checks still run.
            handler = new Handler();
        } catch (final Exception err) {
            handler = new Handler(Looper.getMainLooper());
        }

        jobComponent = new ComponentName(this.context, BackgroundJobService.class);

        notificationManager = (NotificationManager) Util.NotificationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent;
        notificationIntent = new Intent(this.context, MoveItActivityOreo.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("Download", "Clicked");
        int requestID = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(Util.NotificationContext, requestID, notificationIntent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(channelId, channelName, channelImportance);
            androidChannel.setSound(null, null);
            androidChannel.enableVibration(false);
            notificationManager.createNotificationChannel(androidChannel);
        }

        builder = new NotificationCompat.Builder(Util.NotificationContext, channelId);
        builder.setContentTitle("Vidharbor Video Downloading")
                .setContentText("Download in progress")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(BitmapFactory.decodeResource(Util.NotificationContext.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setSound(null)
                .setOngoing(true);
    }

    /**
     * Only the first context passed is kept; context arguments on later calls are ignored.
     */
    public static DownloadProgressNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadProgressNotifier(context);
        }
        return instance;
    }

    // Periodic check: resumes downloads on wifi, stops them when only mobile data is left
    Runnable connectivityCheck = new Runnable() {
        @Override
        public void run() {
            // This first block acts only when MovieDatabase has not been created and DPojoHelper
            // reports a non-empty queue.
            if (!MovieDatabase.isInstanceCreated()) {
                if (DPojoHelper.getInstance().getAll().size() > 0) {
                    Log.e("dwntf", " !MovieDatabaseHandler.isAlive()");

                    // With either wifi check true and no run active, it sets the storage flags,
                    // starts logging, the database and the key store, then calls
                    // DPojoHelper.connection(false). On mobile data in the background it stops
                    // instead.
                    if ((Util.checkWifiConnect() || Util.checkWifiPocketwala()) && !downloading) {
                        downloading = true;

                        DataUtil.setExternalDataStorage(true);
                        DataUtil.setExternalImageStorage(true);
                        LogUploader.getInstance(context);
                        MovieDatabase.getInstance(context);
                        KeyStoreManager.initialize(context);

                        DPojoHelper.getInstance().connection(false);
                    } else if (Util.checkMobileDataConnect() && !foreground) {
                        downloading = false;
                        Log.e("dwntf", " Util.checkMobileDataConnect() && !foreground");
                        handler.removeCallbacks(connectivityCheck);
                        stopNotification();
                    }
                }
            }

            // This second block runs after the first and re-reads the flags. Example: both wifi
            // checks false, app in the background, downloading true. The first branch fails on
            // downloading, so the else-if clears the flag, pauses and stops.
            if (!Util.checkWifiConnect() && !foreground && !downloading) {
                if (!Util.checkWifiPocketwala() && DPojoHelper.getInstance().getAll().size() > 0) {
                    Log.e("dwntf", " !Util.checkWifiConnect() && !foreground");
                    handler.removeCallbacks(connectivityCheck);
                    try {
                        // pauseDownload runs before stopNotification, so a failed pause also skips
                        // the stop; the exception is only printed.
                        DownloadController.getInstance().pauseDownload();
                        stopNotification();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!Util.checkWifiConnect() && !Util.checkWifiPocketwala() && !foreground && downloading) {
                downloading = false;
                DownloadController.getInstance().pauseDownload();
                stopNotification();
            }
        }
    };

    /**
     * Removing the pending check first keeps it from firing after teardown. In the background it
     * schedules the background job, then cancels all transfers if the share panel is active or
     * only mobile data is connected. In the foreground it just removes the notification.
     */
    public void stopNotification() {
        handler.removeCallbacks(connectivityCheck);
        if (!foreground) {
            JobAssigner.schedule(jobComponent, context.getApplicationContext());
            if (ShareGroupProgressPanel.getInstance() != null && ShareGroupProgressPanel.getInstance().isActive())
                Downloader.cancelAll();

            if (!Util.checkWifiConnect() && !Util.checkWifiPocketwala() && (Util.checkMobileDataConnect()))
                Downloader.cancelAll();
        }
        notificationManager.cancel(notificationId);
    }

    public void updateProgress(int progress) {
        Log.e("joba", "updateProgressNotification");

        // The bar is shown when the app is in the background or the share panel is active;
        // otherwise the else branch removes it.
        if (((ShareGroupProgressPanel.getInstance() != null && ShareGroupProgressPanel.getInstance().isActive()) || !foreground)) {
            DownloadShowEvent event = new DownloadShowEvent();
            event.setShow(Util.DownloadShow);
            EventDispatcher.getInstance().post(event);
            // Removing and then re-posting turns the 12000 ms delay into a debounce. Each update
            // pushes connectivityCheck back, so it runs only 12 s after the last progress report.
            handler.removeCallbacks(connectivityCheck);
            handler.postDelayed(connectivityCheck, 12000L);
            downloading = true;

            this.progress = progress;

            // Values above 100 are clamped. An input of 130 becomes 100, displays as "100%" and
            // makes the worker call onDownloadComplete.
            if (this.progress >= 100) {
                this.progress = 100;
            }

            // Each update starts a new thread that reads the shared progress field, not the
            // argument. A later call may change the value before the thread reads it, so the
            // thread clamps again before building.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("joba", String.valueOf(DownloadProgressNotifier.this.progress));
                    if (DownloadProgressNotifier.this.progress >= 100) {
                        DownloadProgressNotifier.this.progress = 100;
                    }
                    builder.setContentText(String.valueOf(DownloadProgressNotifier.this.progress) + "%");
                    builder.setProgress(100, DownloadProgressNotifier.this.progress, false);
                    notificationManager.notify(notificationId, builder.build());
                    if (DownloadProgressNotifier.this.progress >= 100) {
                        onDownloadComplete();
                    }
                    // The sleep comes after the notify, so it does not delay the update; it only
                    // keeps the thread alive for 5 s.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Log.d("ContentValues", "sleep failure");
                    }
                }
            }).start();
        } else {
            Log.e("joba", "updateprogressnotification else..");
            if (notificationManager != null)
                notificationManager.cancel(notificationId);
        }
    }

    public void handleNotification(String msg) {
        Log.e("joba", "Notification from " + msg);
        // A message containing "child" (case-sensitive) cancels the notification at once. Any
        // other message, such as the one from onDownloadComplete, schedules stopNotification in 4
        // s and restarts that delay on each call.
        if (msg.indexOf("child") >= 0) {
            if (notificationManager != null)
                notificationManager.cancel(notificationId);
        } else {
            handler.removeCallbacks(cancelRunnable);
            handler.postDelayed(cancelRunnable, 4000);
        }
    }

    private Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            stopNotification();
        }
    };

    /**
     * Makes the same decision as the first block of connectivityCheck, without the MovieDatabase
     * check. When it starts a run it also cancels job 1 through JobAssigner; a later
     * stopNotification in the background schedules the job again.
     */
    public void startDownload() {
        if (DPojoHelper.getInstance().getAll().size() > 0) {
            Log.e("joba", "start !MovieDatabaseHandler.isAlive()");

            if ((Util.checkWifiConnect() || Util.checkWifiPocketwala()) && !downloading) {
                downloading = true;

                Log.e("joba", "start checkWifiConnect || checkWifiVidharbor");
                DataUtil.setExternalDataStorage(true);
                DataUtil.setExternalImageStorage(true);
                LogUploader.getInstance(context);
                MovieDatabase.getInstance(context);
                KeyStoreManager.initialize(context);

                DPojoHelper.getInstance().connection(false);
                JobAssigner.cancel(context, 1);
            } else if (Util.checkMobileDataConnect() && !foreground) {
                Log.e("joba", " Util.checkMobileDataConnect() && !foreground");
                handler.removeCallbacks(connectivityCheck);
                stopNotification();
            }
        }

        // Unlike connectivityCheck, this pause ignores the downloading flag. With both wifi checks
        // false, the app in the background and a non-empty queue, it always pauses and stops.
        if (!Util.checkWifiConnect() && !foreground && !Util.checkWifiPocketwala()) {
            if (DPojoHelper.getInstance().getAll().size() > 0) {
                Log.e("dwntf", " !Util.checkWifiConnect() && !foreground");
                handler.removeCallbacks(connectivityCheck);
                try {
                    DownloadController.getInstance().pauseDownload();
                    stopNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lighter than stopNotification: it removes the pending check and the notification, but
     * schedules no job and cancels no transfers.
     */
    public void cancel() {
        Log.e("Cancel ", "Notification");
        handler.removeCallbacks(connectivityCheck);
        notificationManager.cancel(notificationId);
    }


    /**
     * Called from the updateProgress worker at 100%. It turns the bar into a dismissible "Download
     * complete" message, then handleNotification removes it 4 s later through stopNotification.
     */
    public void onDownloadComplete() {
        builder.setContentText("Download complete")
                // Removes the progress bar
                .setProgress(0, 0, false)
                .setOngoing(false);
        notificationManager.notify(notificationId, builder.build());
        handleNotification("Download Complete");
        handler.removeCallbacks(connectivityCheck);
    }
}
