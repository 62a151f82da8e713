/*
 * Asks the user to confirm cancelling the download shown in one list row before anything is
 * removed. A click builds a dialog whose YES button goes to CancelPositiveListener and whose NO
 * button goes to CancelNegativeListener, each given this listener so it can reach the adapter and
 * the holder.
 */
package com.talvivik.offline.ui.DownloadList;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final DownloadViewHolder holder;

    CancelClickListener(DownloadListAdapter adapter, DownloadViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);
        dialogBuilder.setMessage("Are you sure want to cancel the movie?");
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton("YES", new CancelPositiveListener(this));
        dialogBuilder.setNegativeButton("NO", new CancelNegativeListener(this));


        AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();
    }
}
