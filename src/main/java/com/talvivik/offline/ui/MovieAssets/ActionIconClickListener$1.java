package com.talvivik.offline.ui.MovieAssets;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.PeerConnectionCallback;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Callback from the storage dialog. While connected to a peer, both choices are refused with a
 * toast and the transfer popup.
 */
final class ActionIconClickListener$1 implements PeerConnectionCallback{
    private ActionIconClickListener owner;
    private View view;

    ActionIconClickListener$1(ActionIconClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onDownload() {

        if (Util.connectedWithPeer) {
            Context context = view.getContext();
            Toast.makeText(context, "Download cannot be started...", Toast.LENGTH_SHORT).show();
            Util.transferMsgPopup(owner.adapter.context);
        } else {
            Context context = view.getContext();
            Util.showHideToast(context.getResources().getString(R.string.toast_download), 0, "");
            // The spinner is shown and the ring hidden with its progress at 0, matching the 0
            // status set below.
            owner.holder.downloadProgress.setVisibility(View.INVISIBLE);
            owner.holder.movieDetails.spinner.setVisibility(View.VISIBLE);

            owner.holder.downloadProgress.setBackgroundResource(R.drawable.transparent);
            owner.holder.downloadProgress.setProgress(0);
            owner.holder.movieDetails.percentText.setVisibility(View.VISIBLE);
            owner.holder.movieDetails.percentText.setText("0%");
            owner.holder.thumbLaterImage.setVisibility(View.GONE);
            owner.holder.centreRing.setVisibility(View.GONE);
            owner.holder.movieDetails.progressLayer.setVisibility(View.VISIBLE);
            // Sets the shared dataPermission flag before the movie is queued.
            Util.dataPermission = true;
            // Marks the movie at status 0, then queues one DPojo for its media id with the
            // download type set.
            owner.adapter.movies.get(owner.position).setStatus(0);
            ArrayList<DPojo> list = new ArrayList<>();
            DPojo pojo = new DPojo(owner.adapter.movies.get(owner.position).getMediaId(), -1);
            pojo.setDownloadType(true);
            list.add(pojo);
            DPojoHelper.getInstance().add(list, true);

            Log.e("Progress---> ","Notificationstarted 2");
            // The notification starts at 0; progress callbacks update it later.
            DownloadProgressNotifier.getInstance(Util.NotificationContext).updateProgress(0);
        }

    }

    @Override
    public final void onGetLater() {
        if (Util.connectedWithPeer) {
            Context context = view.getContext();
            Toast.makeText(context, "Download cannot be started...", Toast.LENGTH_SHORT).show();
            Util.transferMsgPopup(owner.adapter.context);
        } else {
            owner.holder.downloadProgress.setVisibility(View.INVISIBLE);
            owner.holder.movieDetails.percentText.setVisibility(View.INVISIBLE);
            owner.holder.centreRing.setVisibility(View.GONE);
            owner.holder.movieDetails.progressLayer.setVisibility(View.INVISIBLE);
            owner.holder.thumbLaterImage.setVisibility(View.VISIBLE);
            owner.adapter.movies.get(owner.position).setStatus(-3);
            MovieDatabase.getInstance(null).updateStatusForMovie(owner.adapter.movies.get(owner.position).getMediaId(), -3);
            Provider.getInstance().post(new ShowHome());
        }
    }
}
