package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

final class a$15$2 implements Runnable {
    private a$15 owner;

    a$15$2(a$15 owner) {
        this.owner = owner;
    }

    /**
     * Shows the title text on the card when its image failed to load.
     */
    @Override
    public final void run() {
        owner.holder.titleView.setVisibility(View.VISIBLE);
    }
}
