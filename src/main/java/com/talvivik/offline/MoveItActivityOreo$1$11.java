/*
 * Click handler that shows the how-to-earn screen and then closes the drawer, checking and closing
 * the same side so nothing runs when it is already shut.
 */
package com.talvivik.offline;

import android.view.View;

final class MoveItActivityOreo$1$11 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$11(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.showHowToEarn();
        if (outer.activity.drawerLayout.isDrawerOpen(8388611)) {
            outer.activity.drawerLayout.closeDrawer(8388611);
        }
    }
}
