/*
 * Asks the activity to show its home screen by calling showhome with a new ShowHome event object.
 */
package com.talvivik.offline;

import com.talvivik.offline.download.event.ShowHome;

final class MoveItActivityOreo$15 implements Runnable {


    private MoveItActivityOreo activity;

    MoveItActivityOreo$15(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
        activity.showhome(new ShowHome());
    }
}
