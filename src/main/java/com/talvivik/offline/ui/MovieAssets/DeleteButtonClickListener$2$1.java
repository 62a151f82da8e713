package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;

final class DeleteButtonClickListener$2$1 implements DialogInterface.OnClickListener {
    private DeleteButtonClickListener$2 owner;

    DeleteButtonClickListener$2$1(DeleteButtonClickListener$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // NO only cancels the dialog and leaves the movie unchanged.
        dialog.cancel();
    }
}
