/*
 * Hides the shared ShareGroupProgressPanel and then sets the main content layout's progress view
 * to GONE, so both progress indicators disappear in one step.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.ui.ShareGroupProgressPanel;

final class MoveItActivityOreo$16 implements Runnable {

    private MoveItActivityOreo activity;

    MoveItActivityOreo$16(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
	ShareGroupProgressPanel.getInstance().hide();
	activity.contentMainLayout.setProgressVisibility(View.GONE);
    }
}
