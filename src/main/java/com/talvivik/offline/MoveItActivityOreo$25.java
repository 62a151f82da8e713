/*
 * Runnable holding the activity whose run does nothing.
 */
package com.talvivik.offline;

final class MoveItActivityOreo$25 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$25(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
    }
}
