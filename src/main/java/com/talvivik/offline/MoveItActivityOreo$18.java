/*
 * Asks the activity's main content layout to refresh; contentMainLayout must already be set by the
 * startup runnable.
 */
package com.talvivik.offline;

final class MoveItActivityOreo$18 implements Runnable {

    private MoveItActivityOreo activity;

    MoveItActivityOreo$18(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
        activity.contentMainLayout.refresh();
    }
}
