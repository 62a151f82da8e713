package com.talvivik.offline;

import com.talvivik.offline.core.wifi.WifiBroadcastReceiver;
import com.talvivik.offline.download.event.SharePlayMovie;

final class MoveItActivityOreo$8 implements Runnable {
    private MoveItActivityOreo activity;
    private SharePlayMovie movie;

    MoveItActivityOreo$8(MoveItActivityOreo activity, SharePlayMovie sharePlayMovie) {
        this.activity = activity;
        this.movie = sharePlayMovie;
    }

    /**
     * Same sequence as the selection path: start the hotspot, clear the static client list, then
     * share the event's library list.
     */
    @Override
    public final void run() {
        this.activity.startHotspot();
        WifiBroadcastReceiver.clientList.clear();
        this.activity.shareMovies(this.movie.getLibrarys());
    }
}
