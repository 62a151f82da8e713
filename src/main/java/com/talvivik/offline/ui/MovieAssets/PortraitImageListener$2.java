package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

final class PortraitImageListener$2 implements Runnable {
    private PortraitImageListener owner;

    PortraitImageListener$2(PortraitImageListener owner) {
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
