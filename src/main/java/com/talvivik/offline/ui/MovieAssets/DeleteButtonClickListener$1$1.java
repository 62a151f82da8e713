package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;

final class DeleteButtonClickListener$1$1 implements DialogInterface.OnClickListener {
    private DeleteButtonClickListener$1 owner;

    DeleteButtonClickListener$1$1(DeleteButtonClickListener$1 owner) {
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
