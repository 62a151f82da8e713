package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;

final class a$8$2$1 implements DialogInterface.OnClickListener {
    private a$8$2 owner;

    a$8$2$1(a$8$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // NO only cancels the dialog and leaves the movie unchanged.
        dialog.cancel();
    }
}
