package com.talvivik.offline.ui.MovieAssets;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.ui.fragments.MoveItDialogHelper;
import com.talvivik.offline.ui.fragments.MoveItHelper;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;

/**
 * Get later through MoveItHelper when combined space is free, otherwise through the MoveIt dialog.
 */
final class LaterButtonClickListener implements View.OnClickListener {
    private MoreLikeAdapter adapter;
    private int position;

    LaterButtonClickListener(MoreLikeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ALogger.impression(adapter.movies.get(this.position).getMediaId(), adapter.movies.get(this.position).getMediaTitle(), adapter.movies.get(this.position).getMediaDuration(), "assets_more", "getlater");
        // The connection test fails only when Wi-Fi and mobile are both reported connected.
        if (DataUtil.freeCombineSpace() && (!adapter.isWifiConnected() || !adapter.isMobileConnected())) {
            // On every API level the context must be a MoveItActivityOreo; any other context
            // type throws ClassCastException.
            if (Build.VERSION.SDK_INT == 26) {
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).setMovieId(adapter.movies.get(this.position).getMediaId());
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).prepare();
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).startMove();
                // The position is set only after startMove has been called.
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).setPosition(this.position);
            } else {
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).setMovieId(adapter.movies.get(this.position).getMediaId());
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).prepare();
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).startMove();
                MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).setPosition(this.position);
            }
            return;
        }
        // freeCombineSpace is evaluated again, so both branches can be skipped if its result
        // changes between the two calls.
        if (!DataUtil.freeCombineSpace() && (!adapter.isWifiConnected() || !adapter.isMobileConnected())) {
            LayoutInflater.from(adapter.context);
            MoveItDialogHelper.getInstance((Activity) adapter.context).setMovieId(adapter.movies.get(this.position).getMediaId());
            MoveItDialogHelper.getInstance((Activity) adapter.context).show();
        }
    }
}
