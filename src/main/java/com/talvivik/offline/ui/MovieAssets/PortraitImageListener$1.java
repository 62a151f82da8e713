package com.talvivik.offline.ui.MovieAssets;

final class PortraitImageListener$1 implements Runnable {
    private PortraitImageListener owner;

    PortraitImageListener$1(PortraitImageListener owner) {
        this.owner = owner;
    }

    /**
     * Redraws only the row that this image listener was bound to.
     */
    @Override
    public final void run() {
        owner.adapter.notifyItemChanged(owner.position);
    }
}
