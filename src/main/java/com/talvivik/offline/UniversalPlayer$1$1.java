package com.talvivik.offline;

final class UniversalPlayer$1$1 implements Runnable {
    private UniversalPlayer$1 host;

    UniversalPlayer$1$1(UniversalPlayer$1 universalPlayer) {
        this.host = universalPlayer;
    }

    /**
     * Re-runs the whole setup from the URI, wiring controller and listener again.
     */
    @Override
    public final void run() {
        this.host.player.startPlayback();
    }
}
