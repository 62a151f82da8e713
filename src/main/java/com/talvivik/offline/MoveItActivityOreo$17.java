/*
 * Hides the shared ShareGroupProgressPanel, then sets the main content layout's progress view to
 * GONE, clearing both progress indicators together.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.ui.ShareGroupProgressPanel;

final class MoveItActivityOreo$17 implements Runnable {

    private MoveItActivityOreo activity;

    MoveItActivityOreo$17(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
	ShareGroupProgressPanel.getInstance().hide();
	activity.contentMainLayout.setProgressVisibility(View.GONE);
    }
}
