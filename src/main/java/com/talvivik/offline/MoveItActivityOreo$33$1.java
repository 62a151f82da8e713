/*
 * Share listener that only keeps its owning runnable and overrides no methods.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.ApkShareListener;

final class MoveItActivityOreo$33$1 implements ApkShareListener
{
    private MoveItActivityOreo$33 owner;

    MoveItActivityOreo$33$1(final MoveItActivityOreo$33 owner) {
        this.owner = owner;
    }
}
