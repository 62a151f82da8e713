package com.talvivik.offline.ui.MovieAssets;

final class a$7$2 implements Runnable {
    private a$7 owner;

    a$7$2(a$7 owner) {
        this.owner = owner;
    }

    /**
     * Does nothing when run; a$7 posts it with a 1000 ms delay.
     */
    @Override
    public final void run() {
    }
}
