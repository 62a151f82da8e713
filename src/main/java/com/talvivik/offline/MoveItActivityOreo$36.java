/*
 * Runnable that asks the activity to show its home screen, passing a fresh ShowHome event.
 */
package com.talvivik.offline;

import com.talvivik.offline.download.event.ShowHome;

final class MoveItActivityOreo$36 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$36(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.showhome(new ShowHome());
    }
}
