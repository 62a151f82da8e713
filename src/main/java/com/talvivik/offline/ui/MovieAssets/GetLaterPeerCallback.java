/*
 * Applies the user's answer from StorageDialogHelper to the card, using the GetLaterClickListener
 * that opened the dialog for its adapter, holder and bound row. Both answers stop with a toast and
 * the transfer popup while Util.connectedWithPeer is set, checked when the user answers rather
 * than when the dialog opened. Queuing for later marks the movie GET_LATER_AVAILABLE in the list
 * and MovieDatabase and posts a GetPlaylistView; downloading sets Util.dataPermission, sets status
 * 0 and queues a DPojo with setDownloadType(true).
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.events.EventBus3;
import com.talvivik.offline.download.event.GetPlaylistView;
import com.talvivik.offline.download.event.RefreshPlaylist;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.PeerConnectionCallback;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Carries out the choice made in StorageDialogHelper when the device is on mobile data without
 * Wi-Fi.
 */
final class GetLaterPeerCallback implements PeerConnectionCallback {

    /**
     * The tapped view, used only for its context when showing toasts and reading the download
     * string.
     */
    private View view;
    /**
     * Gives access to adapter, holder and position; ResetPendingCountAfterPeerRunnable also
     * reaches the adapter through it.
     */
    final GetLaterClickListener listener;

    GetLaterPeerCallback(GetLaterClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onGetLater() {
        if (Util.connectedWithPeer) {
            Toast.makeText(view.getContext(), "Download cannot be started...", Toast.LENGTH_SHORT).show();
            Util.transferMsgPopup(listener.adapter.context);
            return;
        } else {
            // Only the progress views are hidden and the later thumbnail shown; the menu button,
            // status view and dark overlay keep their state, unlike in GetLaterClickListener's
            // queue paths.
            listener.holder.downloadProgress.setVisibility(View.INVISIBLE);
            listener.holder.movieDetails.progressText.setVisibility(View.INVISIBLE);
            listener.holder.centreRing.setVisibility(View.GONE);
            listener.holder.movieDetails.progressContainer.setVisibility(View.INVISIBLE);
            listener.holder.thumbLaterImage.setVisibility(View.VISIBLE);
            listener.adapter.movies.get(listener.position).setStatus(Result.GET_LATER_AVAILABLE);
            MovieDatabase.getInstance(null).updateStatusForMovie(listener.adapter.movies.get(listener.position).getMediaId(), Result.GET_LATER_AVAILABLE);

            // Sending New PlayList Image cordinates
            if (MovieDatabase.getInstance(listener.adapter.context).getMoviesByStatus(Result.READY_TO_PLAY) != null) {

                // The null test is inverted relative to GetLaterClickListener but the outcome
                // matches: a non-null result grows pendingCount and schedules a reset after 10 s,
                // null posts a count of 1; neither runs for the send, filter_library or
                // LibraryMore keys.
                if (!listener.adapter.currentKey.equals("send") && !listener.adapter.currentKey.equals("filter_library") && !listener.adapter.currentKey.equals("LibraryMore")) {
                    int countTemp = MovieDatabase.getInstance(listener.adapter.context).getMoviesByStatus(Result.READY_TO_PLAY).size();
                    listener.adapter.pendingCount = listener.adapter.pendingCount + 1;
                    GetPlaylistView getPlaylistView = new GetPlaylistView();
                    getPlaylistView.setAnimImage(listener.holder.movieImage.getImage());
                    getPlaylistView.setCount(listener.adapter.pendingCount);
                    com.talvivik.offline.utils.Provider.getInstance().post(getPlaylistView);
                    listener.adapter.handler.postDelayed(new ResetPendingCountAfterPeerRunnable(GetLaterPeerCallback.this), 10000L);

                }
            } else {
                if (!listener.adapter.currentKey.equals("send") && !listener.adapter.currentKey.equals("filter_library") && !listener.adapter.currentKey.equals("LibraryMore")) {
                    GetPlaylistView getPlaylistView = new GetPlaylistView();
                    getPlaylistView.setAnimImage(listener.holder.movieImage.getImage());
                    getPlaylistView.setCount(1);
                    com.talvivik.offline.utils.Provider.getInstance().post(getPlaylistView);
                }
            }

        }
    }

    @Override
    public final void onDownload() {
        if (Util.connectedWithPeer) {
            Toast.makeText(view.getContext(), "Download cannot be started...", Toast.LENGTH_SHORT).show();
            Util.transferMsgPopup(listener.adapter.context);
            return;
        } else {

            // Same starting card state as GetLaterClickListener's Wi-Fi download.
            Util.showHideToast(view.getContext().getResources().getString(R.string.toast_download), Toast.LENGTH_SHORT, "");
            listener.holder.downloadProgress.setVisibility(View.INVISIBLE);
            listener.holder.movieDetails.loadingIndicator.setVisibility(View.VISIBLE);
            listener.holder.downloadProgress.setBackgroundResource(R.drawable.transparent);
            listener.holder.downloadProgress.setProgress(0);
            listener.holder.movieDetails.progressText.setVisibility(View.VISIBLE);
            listener.holder.movieDetails.progressText.setText("0%");
            listener.holder.thumbLaterImage.setVisibility(View.GONE);
            listener.holder.centreRing.setVisibility(View.GONE);
            listener.holder.movieDetails.progressContainer.setVisibility(View.VISIBLE);
            // Util.dataPermission is set to true only on this path, before the download is queued.
            Util.dataPermission = true;
            // Status 0 is set in the in-memory list only; MovieDatabase is not written here.
            listener.adapter.movies.get(listener.position).setStatus(0);
            ArrayList<DPojo> itemsToDownload = new ArrayList<>();
            DPojo dPojo = new DPojo(listener.adapter.movies.get(listener.position).getMediaId(), -1);
            // setDownloadType(true) marks the entry; the Wi-Fi path in GetLaterClickListener
            // leaves it unset.
            dPojo.setDownloadType(true);
            itemsToDownload.add(dPojo);
            DPojoHelper.getInstance().add(itemsToDownload, true);
            Log.e("Progress---> ", "Notificationstarted 2");
            // A RefreshPlaylist naming this movie is posted on EventBus3 and the notifier restarts
            // at 0.
            RefreshPlaylist refreshPlaylist = new RefreshPlaylist();
            refreshPlaylist.movieid = listener.adapter.movies.get(listener.position).getMediaId();
            EventBus3.getInstance().post(refreshPlaylist);
            DownloadProgressNotifier.getInstance(Util.NotificationContext).updateProgress(0);

            return;
        }

    }
}
