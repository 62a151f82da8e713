/*
 * Click handler that offers the reward popup through the activity and then closes the activity's
 * drawer on the same side.
 */
package com.talvivik.offline;

import android.view.View;

final class MoveItActivityOreo$1$10 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$10(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.maybeShowRewardPopup();
        // The isDrawerOpen check means closeDrawer runs only when the drawer is actually open.
        if (outer.activity.drawerLayout.isDrawerOpen(8388611)) {
            outer.activity.drawerLayout.closeDrawer(8388611);
        }
    }
}
