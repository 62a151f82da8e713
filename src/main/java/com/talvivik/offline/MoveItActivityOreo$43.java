/*
 * Receiver for storage mounts. On MEDIA_MOUNTED it stops any pending media check, shows a long
 * toast, relaunches SplashScreen and finishes this activity. Every other action is ignored.
 */
package com.talvivik.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

final class MoveItActivityOreo$43 extends BroadcastReceiver
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$43(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("android.intent.action.MEDIA_MOUNTED".equals(intent.getAction())) {
            // A pending mediaCheckRunnable is cancelled only when one exists. When the handler is
            // still null, it is created instead, since nothing can be queued on it yet.
            if (this.activity.mediaCheckRunnable != null) {
                if (this.activity.mediaHandler != null) {
                    this.activity.mediaHandler.removeCallbacks(this.activity.mediaCheckRunnable);
                }
                else {
                    this.activity.mediaHandler = new Handler();
                }
            }
            Toast.makeText(this.activity.getApplicationContext(), "Talvivik USB Connected.", 1).show();
            // A new SplashScreen is started before finish, so the app goes back through its
            // startup path with the mounted media.
            this.activity.startActivity(new Intent(this.activity, SplashScreen.class));
            this.activity.finish();
        }
    }
}
