package com.talvivik.offline.ui.MovieAssets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.IntentKeys;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.download.event.StartPlayer;
import com.talvivik.offline.download.event.StorageAlertPopupEvent;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.PeerConnectionCallback;
import com.talvivik.offline.ui.fragments.StorageDialogHelper;
import com.talvivik.offline.ui.fragments.StoragePermissionHelper;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Download button handler for one card. Status -2, or 25 and above, plays the movie; lower values
 * start a download, move the movie to get later or check storage permission.
 */
final class ActionIconClickListener implements View.OnClickListener {
    final MoreLikeAdapter adapter;
    final int position;
    final MovieCardHolder holder;

    ActionIconClickListener(MoreLikeAdapter adapter, int position, MovieCardHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {

        // Read once; the branches below keep using this value even after they change the status.
        int movieStatus = adapter.movies.get(position).getStatus();

        if (movieStatus != -2 && movieStatus < 25) {

            // Requires an available network over Wi-Fi or mobile; without one, the -1 and
            // non-negative branches below run instead.
            if ((NetworkChangeReceiver.isNetworkAvailable(adapter.context) && NetworkChangeReceiver.isWifiConnected(adapter.context)) || (NetworkChangeReceiver.isNetworkAvailable(adapter.context) && NetworkChangeReceiver.isMobileConnected(adapter.context))) {

                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(), "assets_more", "downloadtap");
                DataUtil.getSize();
                // If combined space is short, the storage alert is shown with this movie's size.
                if (DataUtil.freeCombineSpace()) {
                    String movieChunkCount = adapter.movies.get(position).getMediaChunkCount();
                    // A null, empty or "0" chunk count means nothing to download, and the click
                    // does nothing further.
                    if (movieChunkCount != null && !movieChunkCount.isEmpty() && !movieChunkCount.equals("0")) {
                        // On mobile data without Wi-Fi, the storage dialog asks first, and its
                        // callback StorageDialogCallback does the rest.
                        if (!adapter.isWifiConnected() && adapter.isMobileConnected()) {
                            LayoutInflater.from(adapter.context);
                            StorageDialogHelper.getInstance((Activity) adapter.context).showDialog();
                            StorageDialogHelper.getInstance((Activity) adapter.context).setCallback(new StorageDialogCallback(this, view));
                            return;
                        }
                        // With neither Wi-Fi nor mobile data, the movie is moved to get later and
                        // stored as status -3, and the click ends.
                        if (!adapter.isWifiConnected() && !adapter.isMobileConnected()) {
                            String laterChunkCount = adapter.movies.get(position).getMediaChunkCount();
                            if (laterChunkCount != null && !laterChunkCount.isEmpty() && !laterChunkCount.equals("0")) {
                                holder.movieDetails.percentText.setText("0%");
                                holder.movieDetails.menuAnchor.setVisibility(View.GONE);
                                holder.movieDetails.tick.setVisibility(View.INVISIBLE);
                                holder.movieDetails.percentText.setVisibility(View.INVISIBLE);
                                holder.centreRing.setVisibility(View.GONE);
                                holder.movieDetails.progressLayer.setVisibility(View.INVISIBLE);
                                holder.downloadProgress.setVisibility(View.INVISIBLE);

                                holder.transparentBlackLayer.setVisibility(View.VISIBLE);
                                holder.thumbLaterImage.setVisibility(View.VISIBLE);
                                adapter.movies.get(position).setStatus(Result.GET_LATER_AVAILABLE);
                                MovieDatabase.getInstance(null).updateStatusForMovie(adapter.movies.get(position).getMediaId(), Result.GET_LATER_AVAILABLE);
                            }
                            return;
                        }
                        // Only Wi-Fi reaches this point.
                        Log.d("ConnectedWithPeer", "Check connection with peer");
                        // A peer connection blocks the download.
                        if (Util.connectedWithPeer) {
                            Context context = view.getContext();
                            Toast.makeText(context, "Download cannot be started...", Toast.LENGTH_SHORT).show();
                            Util.transferMsgPopup(adapter.context);
                        } else {
                            Context context = view.getContext();
                            Util.showHideToast(context.getResources().getString(R.string.toast_download), 0, "");
                            holder.movieDetails.spinner.setVisibility(View.VISIBLE);

                            // Uses the circular background, while the confirmed path in
                            // StorageDialogCallback uses the transparent one.
                            holder.downloadProgress.setBackgroundResource(R.drawable.circular);
                            holder.downloadProgress.setProgress(0);
                            holder.downloadProgress.setVisibility(View.INVISIBLE);
                            holder.movieDetails.percentText.setVisibility(View.VISIBLE);
                            holder.movieDetails.percentText.setText("0%");
                            holder.thumbLaterImage.setVisibility(View.GONE);
                            holder.centreRing.setVisibility(View.GONE);
                            holder.movieDetails.progressLayer.setVisibility(View.VISIBLE);
                            // Status 0 is set in memory and in the database before the movie is
                            // queued.
                            adapter.movies.get(position).setStatus(0);
                            MovieDatabase.getInstance(null).updateStatusForMovie(adapter.movies.get(position).getMediaId(), 0);
                            adapter.handler.postDelayed(new DelayedNoOpRunnable(this), 1000);
                            ArrayList<DPojo> list = new ArrayList<>();
                            // One DPojo per movie; DPojoHelper.add receives a single-element list.
                            DPojo pojo = new DPojo(adapter.movies.get(position).getMediaId(), -1);
                            list.add(pojo);
                            DPojoHelper.getInstance().add(list, true);
                            com.talvivik.offline.utils.Log.e("Progress---> ", "Notificationstarted 3");
                            DownloadProgressNotifier.getInstance(Util.NotificationContext).updateProgress(0);
                        }
                    }
                } else {
                    // getMediaSize must hold a decimal number, or parseLong throws
                    // NumberFormatException.
                    Util.selectedMovieSize = DataUtil.getHumanReadableByteCount(Long.parseLong(adapter.movies.get(position).getMediaSize()));
                    Provider.getInstance().post(new StorageAlertPopupEvent());
                }
            } else if (movieStatus == -1) {

                // With no usable network and status -1, the movie goes to get later, provided its
                // position is still in range.
                if (adapter.movies.size() > position) {
                    ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(), "assets_more", "getlater");
                    String movieChunkCount = adapter.movies.get(position).getMediaChunkCount();
                    if (movieChunkCount != null && !movieChunkCount.isEmpty() && !movieChunkCount.equals("0")) {
                        holder.movieDetails.percentText.setText("0%");
                        holder.movieDetails.menuAnchor.setVisibility(View.GONE);
                        holder.movieDetails.tick.setVisibility(View.INVISIBLE);
                        holder.movieDetails.percentText.setVisibility(View.INVISIBLE);
                        holder.centreRing.setVisibility(View.INVISIBLE);
                        holder.movieDetails.progressLayer.setVisibility(View.INVISIBLE);
                        holder.downloadProgress.setVisibility(View.INVISIBLE);

                        holder.transparentBlackLayer.setVisibility(View.VISIBLE);
                        holder.thumbLaterImage.setVisibility(View.VISIBLE);
                        adapter.movies.get(position).setStatus(Result.GET_LATER_AVAILABLE);
                        MovieDatabase.getInstance(null).updateStatusForMovie(adapter.movies.get(position).getMediaId(), Result.GET_LATER_AVAILABLE);
                        // With the hotspot on, the sender popup is also shown.
                        if (WifiAPConnectService.isHotspotEnabled()) {
                            Util.transferSenderMsgPopup(adapter.context);
                        }
                    }
                }
            } else if (movieStatus >= 0) {

                // With no usable network and status 0 to 24, permission is requested only if space
                // is free, then always checked.
                if (DataUtil.isFreeSpaceAvail()) {
                    StoragePermissionHelper.getInstance((Activity) adapter.context).requestStoragePermission();
                }
                StoragePermissionHelper.getInstance((Activity) adapter.context).checkStoragePermission();
            }
        } else {
            // Status -2, or at least 25, is playable: the item is sent to the player as
            // one-element JSON.
            ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(), "assets_more", "play");
            LayoutInflater.from(adapter.context);
            ArrayList<Result> list = new ArrayList<>();
            list.add(adapter.getItem(position));
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.MOVIE_JSON, MovieJson.createJsonString(list));
            Provider.getInstance().post(new StartPlayer(bundle));
        }
    }

    /**
     * Callback from the storage dialog. While connected to a peer, both choices are refused with a
     * toast and the transfer popup.
     */
    static final class StorageDialogCallback implements PeerConnectionCallback{
        private ActionIconClickListener owner;
        private View view;

        StorageDialogCallback(ActionIconClickListener owner, View view) {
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

                com.talvivik.offline.utils.Log.e("Progress---> ","Notificationstarted 2");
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
                owner.adapter.movies.get(owner.position).setStatus(Result.GET_LATER_AVAILABLE);
                MovieDatabase.getInstance(null).updateStatusForMovie(owner.adapter.movies.get(owner.position).getMediaId(), Result.GET_LATER_AVAILABLE);
                Provider.getInstance().post(new ShowHome());
            }
        }
    }

    static final class DelayedNoOpRunnable implements Runnable {
        private ActionIconClickListener owner;

        DelayedNoOpRunnable(ActionIconClickListener owner) {
            this.owner = owner;
        }

        /**
         * Does nothing when run; ActionIconClickListener posts it with a 1000 ms delay.
         */
        @Override
        public final void run() {
        }
    }
}
