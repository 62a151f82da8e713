/*
 * Dialog-dismissed callback that shows the home screen through a new ShowHome event, then
 * refreshes the main content layout.
 */
package com.talvivik.offline;

import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.ui.fragments.DialogCallback;

final class MoveItActivityOreo$6 implements DialogCallback {
    private MoveItActivityOreo activity;

    MoveItActivityOreo$6(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogDismissed() {
        this.activity.showhome(new ShowHome());
        this.activity.contentMainLayout.refresh();
    }
}
