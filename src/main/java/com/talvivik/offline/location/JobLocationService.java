package com.talvivik.offline.location;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * From API 26: the location job (id 70) fills Util.myLocation with the last known location.
 */
public class JobLocationService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        LocationService.updateLocation(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
