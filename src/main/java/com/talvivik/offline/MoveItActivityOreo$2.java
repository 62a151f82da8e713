/*
 * Shows the shared ShareGroupProgressPanel; the activity is kept as a field, but run touches only
 * the panel.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.ShareGroupProgressPanel;

final class MoveItActivityOreo$2 implements Runnable {


    private MoveItActivityOreo activity;

    MoveItActivityOreo$2(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
        ShareGroupProgressPanel.getInstance().show();
    }
}
