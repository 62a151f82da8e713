/*
 * Delayed task that shows the skip button only while the ad overlay is still visible. If the ad
 * has already ended when the delay runs out, nothing is shown.
 */
package com.talvivik.offline;

import android.view.View;

final class AdvertisementShowSkipButtonRunnable implements Runnable {
    private AdvertisementRunnable parent;

    AdvertisementShowSkipButtonRunnable(AdvertisementRunnable parent) {
        this.parent = parent;
    }

    public final void run() {
        if (this.parent.player.adOverlay.getVisibility() == View.VISIBLE) {
            this.parent.player.skipButton.setVisibility(View.VISIBLE);
        }
    }
}
