package com.talvivik.offline;

final class UniversalPlayer$2 implements Runnable {
    private UniversalPlayer player;

    UniversalPlayer$2(UniversalPlayer player) {
        this.player = player;
    }

    /**
     * Starts the video; posted 100 ms after the source is set.
     */
    @Override
    public final void run() {
        this.player.videoView.start();
    }
}
