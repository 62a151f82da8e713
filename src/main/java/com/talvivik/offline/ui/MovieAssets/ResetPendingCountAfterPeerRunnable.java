/*
 * Posted 10 s after GetLaterPeerCallback queues a movie, it sets adapter.pendingCount back to 0 so
 * the next count starts at 1.
 */
package com.talvivik.offline.ui.MovieAssets;

final class ResetPendingCountAfterPeerRunnable implements Runnable {

    private GetLaterPeerCallback peerCallback;

    ResetPendingCountAfterPeerRunnable(GetLaterPeerCallback peerCallback) {
        this.peerCallback = peerCallback;
    }

    @Override
    public final void run() {
        peerCallback.listener.adapter.pendingCount = 0;
    }

}
