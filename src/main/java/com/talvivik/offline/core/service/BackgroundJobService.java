package com.talvivik.offline.core.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.talvivik.offline.notification.DownloadProgressNotifier;

/**
 * The download job (id 1, scheduled by DownloadProgressNotifier.stopNotification): resumes the
 * download queue when Wi-Fi is back, or stops the notification on mobile data.
 */
public class BackgroundJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            DownloadProgressNotifier.getInstance(getApplicationContext()).startDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
