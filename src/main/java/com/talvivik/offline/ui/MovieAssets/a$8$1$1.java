package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;

final class a$8$1$1 implements DialogInterface.OnClickListener {
    private a$8$1 owner;

    a$8$1$1(a$8$1 owner) {
        this.owner = owner;
    }

    /**
     * NO only cancels the dialog and leaves the movie unchanged.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
