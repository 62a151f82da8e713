/*
 * Schedules and cancels JobScheduler job id 2, a repeating job for the given service that runs
 * only on an unmetered network, with no idle or charging requirement. Scheduling replaces an
 * existing job with id 2, and exceptions are printed and swallowed.
 */
package com.talvivik.offline.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class JobAssignerAnalyticsUploader {
    public final static int id = 2;
    /**
     * Cancels only this class's job id.
     */
    public static void cancel(Context con, int i) {
        try {
            JobScheduler mJobScheduler = (JobScheduler) con.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            mJobScheduler.cancel(id);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void schedule(ComponentName cp, Context con) {
        try {
            Log.e("joba","schedule job analytics");
            JobInfo.Builder builder = new JobInfo.Builder(JobAssignerAnalyticsUploader.id, cp);
            // 1000 * 60 * 60 = 3,600,000 ms, at most one run per hour.
            builder.setPeriodic(1000 * 60* 60);
            // While only a metered network is available, the job waits.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            PersistableBundle extras = new PersistableBundle();
            extras.putLong("com.talvivik.offline.WORK_DURATION_KEY", 5 * 1000);
            builder.setExtras(extras);
            Log.d("schedular", "Scheduling job");
            JobScheduler jobScheduler = (JobScheduler) con.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
