/*
 * Implements ViewEventListener for the activity but declares no methods of its own, only storing
 * the activity.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.ViewEventListener;

final class MoveItActivityOreo$12 implements ViewEventListener {
    private MoveItActivityOreo activity;

    MoveItActivityOreo$12(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }
}
