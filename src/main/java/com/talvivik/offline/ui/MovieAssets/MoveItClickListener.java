/*
 * Opens a dialog for moving one movie, chosen by free space. With enough combined free space
 * MoveItHelper gets the media id and row and is shown; without it MoveItDialogHelper gets the
 * media id and is shown. Both are skipped when checkWiFi() and isMobileOnline() are true together,
 * leaving only the 'getlater' impression.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.ui.fragments.MoveItDialogHelper;
import com.talvivik.offline.ui.fragments.MoveItHelper;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;

final class MoveItClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    MoveItClickListener(MoreLikeShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Rows outside the list do nothing, not even the impression.
        if (position >= 0 && position < adapter.movies.size()) {
            if (adapter.pendingId != null) {
                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                        "playlist@_@" + adapter.pendingId,
                        "getlater");
            }

            // space check for the move it button
            if (DataUtil.freeCombineSpace() && !(adapter.checkWiFi() && adapter.isMobileOnline())) {
                AppCompatActivity activity;
                // Every API level casts the context to MoveItActivityOreo. Any other context type
                // throws ClassCastException.
                if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O){
                    MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).setMediaId(adapter.movies.get(position).getMediaId());
                    MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).prepare();
                    MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).show();
                    activity = (MoveItActivityOreo) adapter.context;
                } else {
                    MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).setMediaId(adapter.movies.get(position).getMediaId());
                    MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).prepare();
                    MoveItHelper.getInstance((MoveItActivityOreo) adapter.context).show();
                    activity = (MoveItActivityOreo) adapter.context;
                }
                // The row is handed over only after show(), on the helper obtained from the same
                // context.
                MoveItHelper.getInstance(activity).setPosition(position);
                return;
            } else if (!DataUtil.freeCombineSpace() && !(adapter.checkWiFi() && adapter.isMobileOnline())) {
                LayoutInflater inflater_moveit = LayoutInflater.from(adapter.context);
                // MoveItDialogHelper needs only an Activity context and gets the media id but no
                // row.
                MoveItDialogHelper.getInstance((Activity) adapter.context).setMediaId(adapter.movies.get(position).getMediaId());
                MoveItDialogHelper.getInstance((Activity) adapter.context).show();
            }
        }
    }

}
