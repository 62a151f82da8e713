/*
 * Click handler that calls the activity's maybeShowRewardPopup and, unlike
 * MoveItActivityOreo$1$10, leaves the drawer as it is.
 */
package com.talvivik.offline;

import android.view.View;

final class MoveItActivityOreo$1$6 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$6(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.maybeShowRewardPopup();
    }
}
