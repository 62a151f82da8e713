package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.download.event.ShareMain;
import com.talvivik.offline.utils.Provider;

/**
 * Hides the panel without locking the drawer, unlike MoveItActivityOreo$1$2, and sends the
 * movies selected in the grid.
 */
final class MoveItActivityOreo$1$8 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$8(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.bottomPanel.setPanelVisibility(View.GONE);
        Provider.getInstance().post(new ShareMain(ShareMain.ALL));
    }
}
