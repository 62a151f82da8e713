/*
 * Click handler that starts sharing the selected movies, or shows the setup dialog when neither a
 * ready-to-play movie record nor USB media is available.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.download.event.ShareMain;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.SetupDialogs;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$1$2 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$2(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        WifiAPConnectService.isWifiApEnabled();
        Log.e("USB_MEDIA_COUNT  ", " " + Util.USB_MEDIA_COUNT);
        // The dialog appears only when the ready-to-play query returns null and the USB media
        // count is zero or negative; a non-null result or a count of 1 or more falls through to
        // the share.
        if (MovieDatabase.getInstance(outer.activity.getApplicationContext()).getMoviesByStatus(Result.READY_TO_PLAY) == null && Util.USB_MEDIA_COUNT <= 0) {
            SetupDialogs.with(outer.activity).show();
            return;
        }
        // Mode 1 locks the drawer, and the bottom panel is hidden before the ShareMain event is
        // posted through Provider.
        outer.activity.drawerLayout.setDrawerLockMode(1);
        outer.activity.bottomPanel.setPanelVisibility(View.GONE);
        // The movies selected in the grid are sent (MoveItActivityOreo$7).
        Provider.getInstance().post(new ShareMain(ShareMain.ALL));
    }
}
