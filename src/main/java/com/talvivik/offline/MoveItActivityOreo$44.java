package com.talvivik.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.talvivik.offline.utils.Util;

/**
 * Receiver for USB attach and detach broadcasts. It uses two handlers on the activity, creating
 * either one here if it is null, to delay the follow-up work. An attach schedules
 * mediaCheckRunnable after 5000 ms. A detach resets the USB media count and schedules
 * usbDetachRunnable after 1000 ms.
 */
final class MoveItActivityOreo$44 extends BroadcastReceiver
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$44(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Both handlers are created on first use, so the removeCallbacks and postDelayed calls
        // below have a handler to run on.
        if (this.activity.usbHandler == null) {
            this.activity.usbHandler = new Handler();
        }
        if (this.activity.mediaHandler == null) {
            this.activity.mediaHandler = new Handler();
        }
        final String action = intent.getAction();
        if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
            Toast.makeText(this.activity.getApplicationContext(), "Talvivik USB Connecting in Progress.", 1).show();
            if (this.activity.mediaHandler != null) {
                // Removing before reposting restarts the wait. For example, two attaches 2 seconds
                // apart give a single check 5 seconds after the second attach.
                this.activity.mediaHandler.removeCallbacks(this.activity.mediaCheckRunnable);
                this.activity.mediaHandler.postDelayed(this.activity.mediaCheckRunnable, 5000L);
            }
        }
        else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
            Toast.makeText(this.activity.getApplicationContext(), "Talvivik USB Disonnected", 1).show();
            // The count goes back to zero as soon as the device is detached, before the delayed
            // detach work runs.
            Util.USB_MEDIA_COUNT = 0;
            if (this.activity.usbHandler != null) {
                // The media check that an earlier attach may have queued is cancelled, so it
                // cannot run after the device is gone.
                this.activity.mediaHandler.removeCallbacks(this.activity.mediaCheckRunnable);
                // The same cancel-then-repost pattern means quick repeated detaches give one
                // usbDetachRunnable, 1 second after the last detach.
                this.activity.usbHandler.removeCallbacks(this.activity.usbDetachRunnable);
                this.activity.usbHandler.postDelayed(this.activity.usbDetachRunnable, 1000L);
            }
        }
    }
}
