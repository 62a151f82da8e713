package com.talvivik.offline.ui.MovieAssets;

final class a$15$1 implements Runnable {
    private a$15 owner;

    a$15$1(a$15 owner) {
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
