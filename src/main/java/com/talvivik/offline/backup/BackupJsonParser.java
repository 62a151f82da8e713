package com.talvivik.offline.backup;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * The download-strip event (show, hide, or why downloads stopped), and the schedule of the backup
 * upload job.
 */
public class BackupJsonParser {
    /** Job id of the backup upload; the caller's number is the download job's id, so it is not used. */
    public static final int JOB_ID = 4;
    private String action;
    private String stopReason;

    public BackupJsonParser() {
    }

    public static void schedule(ComponentName componentName, Context context, int retries) {
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setShow(String show) {
        this.action = show;
    }

    public void setDownloadShow(String show) {
        this.action = show;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }
}
