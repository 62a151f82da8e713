/*
 * Decides what a tap on a card's download button does from the movie's status and the network
 * state. A status of -2 or 25 and above starts playback through a StartPlayer event. Otherwise,
 * without a usable connection the movie is queued for later; on mobile data alone
 * StorageDialogHelper asks the user and GetLaterPeerCallback acts on the answer; on Wi-Fi a
 * download starts through DPojoHelper unless Util.connectedWithPeer is set. Queuing also posts a
 * GetPlaylistView event whose count builds up in adapter.pendingCount until a reset 10 s later.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.IntentKeys;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.events.EventBus3;
import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.download.event.GetPlaylistView;
import com.talvivik.offline.download.event.RefreshPlaylist;
import com.talvivik.offline.download.event.StartPlayer;
import com.talvivik.offline.download.event.StorageAlertPopupEvent;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.StorageDialogHelper;
import com.talvivik.offline.ui.fragments.StoragePermissionHelper;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

final class GetLaterClickListener implements View.OnClickListener {

    final MoreLikeShareAdapter adapter;
    final MovieCardTransHolder holder;
    /**
     * Row index captured when the card was bound; GetLaterPeerCallback and the reset runnables
     * reach the adapter, holder and row through these fields.
     */
    final int position;

    GetLaterClickListener(MoreLikeShareAdapter adapter, int position, MovieCardTransHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        // Status picks the first branch: -2 or anything from 25 up plays at once, whatever the
        // network. Example: status 30 starts the player; status 10 goes on to the network checks.
        int status = adapter.movies.get(position).getStatus();
        if (status == -2 || status >= 25) {

            // Impressions are logged only when the adapter has a pendingId; the action name
            // ('play', 'getlater' or 'downloadtap') tells the branches apart.
            if (adapter.pendingId != null) {
                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                        "playlist@_@" + adapter.pendingId,
                        "play");
            }

            LayoutInflater inflater_play = LayoutInflater.from(adapter.context);
            ArrayList<Result> movieList = new ArrayList<>();
            // The player gets a one-element list from getMovie(position), serialized to JSON under
            // MOVIES_JSON.
            movieList.add(adapter.getMovie(position));
            Bundle b = new Bundle();
            b.putString(IntentKeys.MOVIES_JSON, MovieJson.createJsonString(movieList));
            Provider.getInstance().post(new StartPlayer(b));
            return;
        }

        // Neither Wi-Fi nor mobile data is connected: the tap queues the movie for later
        if ((!NetworkChangeReceiver.isConnected(adapter.context) || !NetworkChangeReceiver.isWifiConnected(adapter.context)) &&
                (!NetworkChangeReceiver.isConnected(adapter.context) || !NetworkChangeReceiver.isMobileConnected(adapter.context))) {

            // Offline, only status -1 goes on to be queued; other statuses stop here, and 0 or
            // above first opens the storage prompt. Example: status 10 offline shows the prompt,
            // status -3 does nothing.
            if (status != -1) {
                if (status >= 0) {
                    // setSpaceAvailable runs only when DataUtil reports free space, and always
                    // before show().
                    if (DataUtil.isFreeSpaceAvail()) {
                        StoragePermissionHelper.getInstance((Activity) adapter.context).setSpaceAvailable();
                    }
                    StoragePermissionHelper.getInstance((Activity) adapter.context).show();
                }
                return;
            }

            // The bound row may no longer exist if the list shrank, so the tap stops before
            // indexing it.
            if (adapter.movies.size() <= position) {
                return;
            }

            if (adapter.pendingId != null) {
                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                        "playlist@_@" + adapter.pendingId,
                        "getlater");
            }

            String autoDownloadStatus = adapter.movies.get(position).getMediaChunkCount();
            // A null, empty or "0" chunk count stops the tap, so such a movie is never queued or
            // downloaded.
            if (autoDownloadStatus == null || autoDownloadStatus.equals("") || autoDownloadStatus.equals("0")) {
                return;
            }

            // The card switches to its get-later look: percentage text reset and hidden, menu,
            // status and progress views hidden, dark overlay and later thumbnail shown.
            holder.movieDetails.progressText.setText("0%");
            holder.movieDetails.menuButton.setVisibility(View.GONE);
            holder.movieDetails.statusView.setVisibility(View.INVISIBLE);
            holder.movieDetails.progressText.setVisibility(View.INVISIBLE);
            holder.centreRing.setVisibility(View.INVISIBLE);
            holder.movieDetails.progressContainer.setVisibility(View.INVISIBLE);
            holder.downloadProgress.setVisibility(View.INVISIBLE);
            holder.transparentBlackLayer.setVisibility(View.VISIBLE);
            holder.thumbLaterImage.setVisibility(View.VISIBLE);
            adapter.movies.get(position).setStatus(Result.GET_LATER_AVAILABLE);
            MovieDatabase.getInstance(null).updateStatusForMovie(adapter.movies.get(position).getMediaId(), Result.GET_LATER_AVAILABLE);

            // With the hotspot on, the transfer popup is shown in addition to the queuing.
            if (WifiAPConnectService.isHotspotEnabled()) {
                Util.transferSenderMsgPopup(adapter.context);
            }

            // A null READY_TO_PLAY result posts a GetPlaylistView with count 1; otherwise
            // pendingCount grows with each tap. No event is posted while currentKey is send,
            // filter_library or LibraryMore.
            if (MovieDatabase.getInstance(adapter.context).getMoviesByStatus(Result.READY_TO_PLAY) == null) {
                if (!adapter.currentKey.equals("send") && !adapter.currentKey.equals("filter_library") && !adapter.currentKey.equals("LibraryMore")) {
                    GetPlaylistView getPlaylistView = new GetPlaylistView();
                    getPlaylistView.setAnimImage(holder.movieImage.getImage());
                    getPlaylistView.setCount(1);
                    Provider.getInstance().post(getPlaylistView);
                }
            } else {
                if (!adapter.currentKey.equals("send") && !adapter.currentKey.equals("filter_library") && !adapter.currentKey.equals("LibraryMore")) {
                    int countTemp = MovieDatabase.getInstance(adapter.context).getMoviesByStatus(Result.READY_TO_PLAY).size();
                    // Taps build up one count: three taps within 10 s post counts 1, 2 and 3. Each
                    // tap schedules its own reset, so the first reset clears pendingCount 10 s
                    // after the first tap and a later tap can start again at 1.
                    adapter.pendingCount = adapter.pendingCount + 1;
                    GetPlaylistView getPlaylistView = new GetPlaylistView();
                    getPlaylistView.setAnimImage(holder.movieImage.getImage());
                    getPlaylistView.setCount(adapter.pendingCount);
                    Provider.getInstance().post(getPlaylistView);
                    adapter.handler.postDelayed(new ResetPendingCountRunnable(this), 10000L);
                }
            }
            return;
        }

        // Online from here: the tap is logged as 'downloadtap' even when it later ends in the
        // storage alert or the mobile-data dialog.
        if (adapter.pendingId != null) {
            ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                    "playlist@_@" + adapter.pendingId,
                    "downloadtap");
        }

        DataUtil.getSize();
        // if space insufficient
        if (!DataUtil.freeCombineSpace()) {
            // Before the alert event, the movie size is parsed from its string as a long and
            // stored human-readable in Util.selectedMovieSize; a non-numeric size throws
            // NumberFormatException here.
            Util.selectedMovieSize = DataUtil.getHumanReadableByteCount(Long.parseLong(adapter.movies.get(position).getMediaSize()));
            Provider.getInstance().post(new StorageAlertPopupEvent());
            return;
        }

        String autoDownloadStatus = adapter.movies.get(position).getMediaChunkCount();
        // Same chunk-count guard as the offline path, applied before any network branch.
        if (autoDownloadStatus == null || autoDownloadStatus.equals("") || autoDownloadStatus.equals("0")) {
            return;
        }

        // send transfer popup for GetLater
        if (!adapter.checkWiFi() && adapter.isMobileOnline()) {

            // Mobile data without Wi-Fi: the user picks get-later or download in
            // StorageDialogHelper, and GetLaterPeerCallback carries out the choice.
            LayoutInflater inflater = LayoutInflater.from(adapter.context);
            StorageDialogHelper.getInstance((Activity) adapter.context).show();
            StorageDialogHelper.getInstance((Activity) adapter.context).setCallback(new GetLaterPeerCallback(this, view));
            return;

        }

        // Mobile data without Wi-Fi returned above, so this is reached only on Wi-Fi. While
        // Util.connectedWithPeer is set, no download starts.
        if (adapter.checkWiFi() || adapter.isMobileOnline()) {
            Log.d("ConnectedWithPeer", "Check connection with peer");
            if (Util.connectedWithPeer) {
                Toast.makeText(view.getContext(), "Download cannot be started...", Toast.LENGTH_SHORT).show();
                Util.transferMsgPopup(adapter.context);
                return;
            } else {
                // Puts the card in its starting state: loading indicator on, ring at 0 behind a
                // transparent background, "0%" shown, later thumbnail and centre ring removed.
                Util.showHideToast(view.getContext().getResources().getString(R.string.toast_download), Toast.LENGTH_SHORT, "");
                holder.downloadProgress.setVisibility(View.INVISIBLE);
                holder.movieDetails.loadingIndicator.setVisibility(View.VISIBLE);
                holder.downloadProgress.setBackgroundResource(R.drawable.transparent);
                holder.downloadProgress.setProgress(0);
                holder.movieDetails.progressText.setVisibility(View.VISIBLE);
                holder.movieDetails.progressText.setText("0%");
                holder.thumbLaterImage.setVisibility(View.GONE);
                holder.centreRing.setVisibility(View.GONE);
                holder.movieDetails.progressContainer.setVisibility(View.VISIBLE);
                ArrayList<com.talvivik.offline.model.DPojo> itemsToDownload = new ArrayList<>();
                // Status 0 is written to the list and MovieDatabase before the media id is queued
                // in DPojoHelper with the flag true.
                adapter.movies.get(position).setStatus(0);
                com.talvivik.offline.storage.MovieDatabase.getInstance(null).updateStatusForMovie(adapter.movies.get(position).getMediaId(), 0);
                itemsToDownload.add(new com.talvivik.offline.model.DPojo(adapter.movies.get(position).getMediaId(), -1));
                com.talvivik.offline.utils.DPojoHelper.getInstance().add(itemsToDownload, true);
                com.talvivik.offline.utils.Log.e("Progress---> ", "Notificationstarted 3");
                // RefreshPlaylist carries this movie id; when such an object sits in
                // adapter.refreshPlaylist, RefreshPlaylistRunnable refreshes only rows with that
                // id.
                RefreshPlaylist refreshPlaylist = new RefreshPlaylist();
                refreshPlaylist.movieid = adapter.movies.get(position).getMediaId();
                EventBus3.getInstance().post(refreshPlaylist);
                // The notifier starts at 0 for the new download, and the row is refreshed last.
                com.talvivik.offline.notification.DownloadProgressNotifier.getInstance(Util.NotificationContext).updateProgress(0);
                adapter.notifyItemChanged(position);
                return;
            }

        }

        // Neither on Wi-Fi nor on mobile data: the movie is queued for later (-3) as in the
        // offline path, and logged as getlater.
        if (adapter.pendingId != null) {
            ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                    "playlist@_@" + adapter.pendingId,
                    "getlater");
        }

        // For GetLater Button Click
        if (autoDownloadStatus == null || autoDownloadStatus.equals("") || autoDownloadStatus.equals("0")) {
            return;
        }

        // The same get-later state and database write as the offline path, except the centre ring
        // is GONE rather than INVISIBLE and no hotspot popup is shown.
        holder.movieDetails.progressText.setText("0%");
        holder.movieDetails.menuButton.setVisibility(View.GONE);
        holder.movieDetails.statusView.setVisibility(View.INVISIBLE);
        holder.movieDetails.progressText.setVisibility(View.INVISIBLE);
        holder.centreRing.setVisibility(View.GONE);
        holder.movieDetails.progressContainer.setVisibility(View.INVISIBLE);
        holder.downloadProgress.setVisibility(View.INVISIBLE);
        holder.transparentBlackLayer.setVisibility(View.VISIBLE);
        holder.thumbLaterImage.setVisibility(View.VISIBLE);
        adapter.movies.get(position).setStatus(Result.GET_LATER_AVAILABLE);
        MovieDatabase.getInstance(null).updateStatusForMovie(adapter.movies.get(position).getMediaId(), Result.GET_LATER_AVAILABLE);

        // Same GetPlaylistView counting as the offline path.
        if (MovieDatabase.getInstance(adapter.context).getMoviesByStatus(Result.READY_TO_PLAY) == null) {
            if (!adapter.currentKey.equals("send") && !adapter.currentKey.equals("filter_library") && !adapter.currentKey.equals("LibraryMore")) {
                GetPlaylistView getPlaylistView = new GetPlaylistView();
                getPlaylistView.setAnimImage(holder.movieImage.getImage());
                getPlaylistView.setCount(1);
                Provider.getInstance().post(getPlaylistView);
            }
        } else {
            if (!adapter.currentKey.equals("send") && !adapter.currentKey.equals("filter_library") && !adapter.currentKey.equals("LibraryMore")) {
                int countTemp = MovieDatabase.getInstance(adapter.context).getMoviesByStatus(Result.READY_TO_PLAY).size();
                adapter.pendingCount = adapter.pendingCount + 1;
                GetPlaylistView getPlaylistView = new GetPlaylistView();
                getPlaylistView.setAnimImage(holder.movieImage.getImage());
                getPlaylistView.setCount(adapter.pendingCount);
                Provider.getInstance().post(getPlaylistView);
                // Resets through ResetPendingCountLaterRunnable, which zeroes pendingCount like
                // the offline path's runnable.
                adapter.handler.postDelayed(new ResetPendingCountLaterRunnable(GetLaterClickListener.this), 10000L);
            }
        }

    }

}
