/*
 * Handles the NO button of the cancel dialog by closing the dialog and leaving the download list
 * untouched.
 */
package com.talvivik.offline.ui.DownloadList;

import android.content.DialogInterface;

final class CancelNegativeListener implements DialogInterface.OnClickListener {
    private CancelClickListener owner;

    CancelNegativeListener(CancelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

    }
}
