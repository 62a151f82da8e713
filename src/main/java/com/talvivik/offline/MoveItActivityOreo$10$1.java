/*
 * Rebuilds the drawer menu by passing the navigationView's menu to updateMenu on the activity
 * reached through its parent.
 */
package com.talvivik.offline;

final class MoveItActivityOreo$10$1 implements Runnable {

    private  MoveItActivityOreo$10 parent;

    MoveItActivityOreo$10$1(MoveItActivityOreo$10 moveitactivity$10) {
        parent = moveitactivity$10;
    }

    @Override
    public final void run() {
        parent.activity.updateMenu(parent.activity.navigationView.getMenu());
    }
}
