/*
 * Handler callback that shows toasts for message codes 5 and 7 and ignores all other codes.
 */
package com.talvivik.offline;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MoveItActivityOreo$27 implements Handler.Callback
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$27(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        switch (message.what) {
            case 5:
            case 7: {
                // When toastContext is null the message is dropped without a toast. A duration of
                // 0 means a short toast.
                if (this.activity.toastContext != null) {
                    final Toast text = Toast.makeText(this.activity.toastContext, message.getData().getString("toast"), 0);
                    text.show();
                    break;
                }
                break;
            }
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }
}
