/*
 * Runnable that asks the activity to restart discovery when it is posted.
 */
package com.talvivik.offline;

final class MoveItActivityOreo$24 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$24(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.restartDiscovery();
    }
}
