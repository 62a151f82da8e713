/*
 * Via-hotspot listener that only keeps its owning runnable and overrides no methods.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.ViaHotspotListener;

final class MoveItActivityOreo$28$1 implements ViaHotspotListener
{
    private MoveItActivityOreo$28 owner;

    MoveItActivityOreo$28$1(final MoveItActivityOreo$28 owner) {
        this.owner = owner;
    }
}
