/*
 * Carries out a confirmed cancel by resetting the row's progress and removing its item from the
 * adapter. It then schedules follow-up work on the adapter's handler and dismisses the dialog.
 */
package com.talvivik.offline.ui.DownloadList;

import android.content.DialogInterface;

final class CancelPositiveListener implements DialogInterface.OnClickListener {
    final CancelClickListener owner;

    CancelPositiveListener(CancelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.holder.progress = 0;
        owner.adapter.setSelectedPosition(owner.adapter.getSelectedPosition() + 1);
        owner.adapter.removeItem(owner.holder.getAdapterPosition());

        // The data-changed callback fires after 2500 ms and the notification check after 100 ms,
        // and both are posted only after removeItem has been called.
        owner.adapter.handler.postDelayed(new ListenerNotifyRunnable(this), 2500);

        owner.adapter.handler.postDelayed(new NotificationDismissRunnable(this), 100);

        dialog.dismiss();
    }
}
