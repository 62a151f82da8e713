/*
 * JobService that hands the backup zip to HttpSimpleService and ends the job from the upload
 * callback.
 */
package com.talvivik.offline.backup;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.talvivik.offline.core.service.HttpSimpleService;

import java.util.ArrayList;

/**
 * The backup job: uploads a zip of the collected log rows, and clears them once the server took it.
 */
public class BackgroundServiceBackupUpload extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        final BackupManager backupManager = BackupManager.getInstance(getApplicationContext());
        String zip = backupManager.zip();
        // With no rows to send, returning false tells the scheduler the job is done and no work is
        // pending.
        if (zip == null) return false;
        new HttpSimpleService().postBackupZip(zip, new ArrayList<String>(), new HttpSimpleService.HttpResponse() {
            @Override
            public void OnSuccess(String json) {
                backupManager.clear();
                jobFinished(params, false);
            }

            @Override
            public void OnFail() {
                // Passing true asks the scheduler to run the job again later; the rows stay stored
                // until an upload succeeds.
                jobFinished(params, true);
            }
        });
        // True keeps the job alive until a callback calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the system to reschedule the job if it is stopped before the upload answers.
        return true;
    }
}
