/*
 * Runnable that starts the activity's peer search when it is posted.
 */
package com.talvivik.offline;

final class MoveItActivityOreo$29 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$29(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.startPeerSearch();
    }
}
