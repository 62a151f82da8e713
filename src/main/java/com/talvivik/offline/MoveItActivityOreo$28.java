/*
 * Runnable that opens the hotspot panel for a HotspotOn event. First it gives the via-hotspot
 * screen the event's last screen and a listener, then it asks the activity to show the panel.
 */
package com.talvivik.offline;

import com.talvivik.offline.download.event.HotspotOn;
import com.talvivik.offline.ui.fragments.ViaHotspotFragment;

final class MoveItActivityOreo$28 implements Runnable
{
    private MoveItActivityOreo activity;
    private HotspotOn hotspotEvent;

    MoveItActivityOreo$28(final MoveItActivityOreo activity, final HotspotOn hotspotEvent) {
        this.activity = activity;
        this.hotspotEvent = hotspotEvent;
    }
    
    @Override
    public final void run() {
        ViaHotspotFragment.getInstance().setLastScreen(this.hotspotEvent.getLastScreen());
        ViaHotspotFragment.getInstance().setListener(new MoveItActivityOreo$28$1(this));
        // The fragment is set up before the panel is shown, so it already holds the last screen
        // when it becomes visible.
        this.activity.showHotspotPanel();
    }
}
