/*
 * Posted by MoveItActivityOreo$52 once cleanup is done, to lock the activity back to portrait.
 */
package com.talvivik.offline;

final class MoveItActivityOreo$52$1 implements Runnable {
    private MoveItActivityOreo$52 host;

    MoveItActivityOreo$52$1(MoveItActivityOreo$52 activity) {
        host = activity;
    }

    @Override
    public final void run() {
        // host.activity is the activity held by the outer cleanup listener.
        MoveItActivityOreo moveItActivityOreo = host.activity;
        moveItActivityOreo.setRequestedOrientation(1);
    }
}
