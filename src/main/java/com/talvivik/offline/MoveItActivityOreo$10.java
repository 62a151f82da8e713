/*
 * Posts MoveItActivityOreo$10$1 to the activity's handler, deferring the drawer menu update until
 * that handler runs it.
 */
package com.talvivik.offline;

final class MoveItActivityOreo$10 implements Runnable {


    final MoveItActivityOreo activity;

    MoveItActivityOreo$10(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
	    activity.handler.post(new MoveItActivityOreo$10$1(this));
	}
}
