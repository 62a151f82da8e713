/*
 * Schedules and cancels JobScheduler job id 1 for the given service component, as a repeating job
 * that needs any network connection but neither idle nor charging. Scheduling again with the same
 * id replaces the existing job. Any exception is printed and swallowed, so a failure leaves the
 * caller with no error.
 */
package com.talvivik.offline.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class JobAssigner {
    public final static int id = 1;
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
            Log.e("joba","schedule job downloading");
            // The requested period is 1000 * 10 = 10,000 ms, but JobScheduler raises periods below
            // its 15-minute minimum, so runs come far less often.
            JobInfo.Builder builder = new JobInfo.Builder(JobAssigner.id, cp);
            // Rather than call setMinimumLatency or setOverrideDeadline, we call
            // setPeriodic and pass in an interval.
            builder.setPeriodic(1000 * 10);  // Use this method or setMinimumLatency, never both.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            // Extras, work duration.
            PersistableBundle extras = new PersistableBundle();
            // 5 * 1000 = 5000 ms, stored under this key for the scheduled service to read from its
            // job parameters.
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
