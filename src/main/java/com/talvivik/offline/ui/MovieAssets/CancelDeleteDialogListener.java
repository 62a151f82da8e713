/*
 * Handles the NO button of the get-later delete confirmation; cancelling the dialog leaves the
 * card, the movie status and its download untouched.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;

final class CancelDeleteDialogListener implements DialogInterface.OnClickListener {

    private GetLaterShareMenuItemListener parent;

    CancelDeleteDialogListener(GetLaterShareMenuItemListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
