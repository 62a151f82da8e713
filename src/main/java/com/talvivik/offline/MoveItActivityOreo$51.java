/*
 * Applies a requested screen orientation to the activity: "portrait" locks it to portrait, and any
 * other value locks it to landscape.
 */
package com.talvivik.offline;

import com.talvivik.offline.model.ChangeOrientation;

final class MoveItActivityOreo$51 implements Runnable {
    private MoveItActivityOreo activity;
    private ChangeOrientation orientation;

    MoveItActivityOreo$51(MoveItActivityOreo activity, ChangeOrientation orientation) {
        this.activity = activity;
        this.orientation = orientation;
    }

    @Override
    public final void run() {
        MoveItActivityOreo moveItActivityOreo;
        // The match is case-sensitive, and screenOrientation must be non-null because equals is
        // called on it.
        if (this.orientation.screenOrientation.equals("portrait")) {
            moveItActivityOreo = this.activity;
            // 1 and 0 are ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and
            // SCREEN_ORIENTATION_LANDSCAPE.
            moveItActivityOreo.setRequestedOrientation(1);
            return;
        }
        moveItActivityOreo = this.activity;
        moveItActivityOreo.setRequestedOrientation(0);
    }
}
