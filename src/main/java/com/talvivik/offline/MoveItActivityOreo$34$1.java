/*
 * Sender listener that only keeps its owning runnable and overrides no methods.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.SenderListener;

final class MoveItActivityOreo$34$1 implements SenderListener
{
    private MoveItActivityOreo$34 owner;

    MoveItActivityOreo$34$1(final MoveItActivityOreo$34 owner) {
        this.owner = owner;
    }
}
