package com.talvivik.offline;

import android.view.View;

/**
 * Hides the panel without locking the drawer, unlike MoveItActivityOreo$1$2.
 */
final class MoveItActivityOreo$1$8 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$8(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.bottomPanel.setPanelVisibility(View.GONE);
    }
}
