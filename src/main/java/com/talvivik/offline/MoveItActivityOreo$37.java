/*
 * Runnable that starts DownloadPlaylistService, using a foreground-service start on API 26 and
 * above.
 */
package com.talvivik.offline;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.talvivik.offline.core.service.DownloadPlaylistService;

final class MoveItActivityOreo$37 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$37(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final Intent intent = new Intent(this.activity, DownloadPlaylistService.class);
        // From API 26, background service starts are restricted, so the service is started as a
        // foreground service through the application context. Older versions use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(TalvivikApplication.appContext, intent);
            return;
        }
        this.activity.startService(intent);
    }
}
