package com.talvivik.offline.core.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.talvivik.offline.api.AnalyticsHelper;

/**
 * The hourly analytics job (id 2): uploads the unsent analytics and ad rows.
 */
public class BackgroundJobServiceAnalyticsUpload extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AnalyticsHelper.getInstance().upload(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
