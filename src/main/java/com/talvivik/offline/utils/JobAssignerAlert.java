/*
 * Schedules and cancels JobScheduler job id 3, a one-time job for the given service that may run
 * only after a delay and then needs any network connection. Scheduling replaces an existing job
 * with the same id, and exceptions are printed and swallowed.
 */
package com.talvivik.offline.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class JobAssignerAlert {
    public final static int id = 3;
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
            Log.e("joba","schedule job alarmservice");
            // 1000 * 60 * 60 * 48 = 172,800,000 ms; with no periodic setting the job runs once and
            // must be scheduled again for another run.
            JobInfo.Builder builder = new JobInfo.Builder(JobAssignerAlert.id, cp);
            // run no earlier than 48 hours from now
            builder.setMinimumLatency(1000 * 60 * 60 * 48)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false)
            .setRequiresCharging(false);
            // Extras, work duration.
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
