/*
 * Back callback for a fragment dialog: it runs the activity's back handling first, then resets its
 * view.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.ActionListener;

final class MoveItActivityOreo$5 implements ActionListener {
    private MoveItActivityOreo activity;

    MoveItActivityOreo$5(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogBack() {
        this.activity.onBackPressed();
        this.activity.resetView();
    }
}
