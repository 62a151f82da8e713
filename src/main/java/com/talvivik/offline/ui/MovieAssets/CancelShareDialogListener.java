/*
 * Handles the NO button of the share-menu delete confirmation from ShareMenuItemListener; the
 * dialog is cancelled and nothing about the movie changes.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;

final class CancelShareDialogListener implements DialogInterface.OnClickListener {

    private ShareMenuItemListener listener;

    CancelShareDialogListener(ShareMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
