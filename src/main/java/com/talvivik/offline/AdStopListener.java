/*
 * Stop listener that AdvertisementRunnable registers on the video view while an advertisement
 * plays. Its stop callback does nothing.
 */
package com.talvivik.offline;

import com.talvivik.offline.widget.media.IjkVideoView;

final class AdStopListener implements IjkVideoView.PlayerStopEventListener {
    private AdvertisementRunnable parent;

    AdStopListener(AdvertisementRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onStopPlayer(int position) {
        // Nothing to do when the advertisement stops.
    }
}
