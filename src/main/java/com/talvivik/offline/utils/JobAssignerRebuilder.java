/*
 * Schedules a one-time JobScheduler job for the given service under the caller's jobid, needing
 * only some network connection, and cancels job 6. Exceptions are printed and swallowed.
 */
package com.talvivik.offline.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class JobAssignerRebuilder {
    public final static int id = 6;
    public static void cancel(Context con) {
        try {
            JobScheduler mJobScheduler = (JobScheduler) con.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            // The fixed id 6 is cancelled, so a job scheduled under another jobid stays scheduled.
            mJobScheduler.cancel(6);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void schedule(ComponentName cp, Context con,int jobid) {
        try {
            Log.e("joba","schedule job analytics");
            JobInfo.Builder builder = new JobInfo.Builder(jobid, cp);
            // This network requirement is the job's only constraint; JobInfo.Builder.build rejects
            // a job with no constraints at all.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            Log.d("schedular", "Scheduling job");
            JobScheduler jobScheduler = (JobScheduler) con.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
