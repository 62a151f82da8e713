package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.content.download.DownloadListener;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.download.event.UpdatePlayer;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

/**
 * Download listener bound to one card; each callback passes its UI work to the adapter's handler
 * instead of touching views directly.
 */
final class AssetDownloadListener implements DownloadListener {
    final MoreLikeAdapter adapter;
    final MovieCardHolder holder;
    final int position;

    AssetDownloadListener(MoreLikeAdapter adapter, MovieCardHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onStatusChanged(String movieId) {
        adapter.handler.post(new StatusChangeUpdater(this, movieId));
    }

    @Override
    public final void onProgressChanged(String movieId, int status) {
        Log.d("dwx", "on progress func called - movieid " + movieId + " stopListener " + Util.stopListener);
        // Progress is dropped while Util.stopListener is set, or when the id has no row in
        // positionByMediaId.
        if (!Util.stopListener) {
            if (adapter.positionByMediaId.containsKey(movieId)) {
                adapter.handler.post(new ProgressUpdater(this, movieId, status));
            }
        }
    }

    @Override
    public final void onChunkDone(String movieId, int status) {
        // Chunk completion is delayed 500 ms before the row is updated.
        adapter.handler.postDelayed(new ChunkDoneUpdater(this, movieId, status),500);
    }

    /**
     * Applies one progress update to each row whose media id matches, but only while this holder is
     * still bound to the captured position.
     */
    static final class ProgressUpdater implements Runnable {
        private AssetDownloadListener owner;
        private String movieId;
        private int status;

        ProgressUpdater(AssetDownloadListener owner, String movieId, int status) {
            this.owner = owner;
            this.movieId = movieId;
            this.status = status;
        }

        @Override
        public final void run() {
            // Every movie is scanned, so duplicate media ids each receive the update.
            for (int count = 0; count < owner.adapter.movies.size(); ++count) {
                // The holder check skips the update once the view holder has been rebound to another
                // position.
                if (movieId.equalsIgnoreCase(owner.adapter.movies.get(count).getMediaId()) && owner.holder.getAdapterPosition() == owner.position) {
                    // A status of 0 or more is treated as a percentage for the ring and the text;
                    // below zero it is a state code.
                    if (status < 0) {
                        // Only -1 refreshes the item; other negative values are ignored
                        if (status != -1) {
                            continue;
                        }
                    } else {
                        Log.d("Download sequence", "setStatus - " + owner.adapter.movies.get(count).getMediaId());
                        // updateStatus always equals status; the animation threshold and the notifier
                        // read it.
                        int updateStatus = status == 0 ? 0 : status;
                        owner.adapter.movies.get(count).setStatus(status);
                        // 0 shows the spinner with the ring hidden; above 0 the ring replaces the
                        // spinner.
                        if (status == 0) {
                            owner.holder.movieDetails.spinner.setVisibility(View.VISIBLE);
                            owner.holder.downloadProgress.setVisibility(View.INVISIBLE);
                        } else if (status > 0) {
                            owner.holder.downloadProgress.setBackgroundResource(R.drawable.transparent);
                            owner.holder.downloadProgress.setVisibility(View.VISIBLE);
                            owner.holder.movieDetails.spinner.setVisibility(View.INVISIBLE);
                        }
                        Log.d("Download sequence", "movie details setStatus - " + owner.holder.movieDetails.title.getText());
                        if (owner.holder.movieDetails.progressLayer.getVisibility() == View.INVISIBLE) {
                            owner.holder.movieDetails.progressLayer.setVisibility(View.VISIBLE);
                        }
                        owner.holder.downloadProgress.setProgress(status);
                        owner.holder.movieDetails.percentText.setText(status + "%");
                        owner.holder.movieDetails.percentText.setVisibility(View.VISIBLE);

                        // The tag remembers which animation is shown so it is only set once per position
                        if (updateStatus > 25) {
                            // The tag guard applies this once per position: status 30 at position 4
                            // sets the tag, and later ticks at that position skip the ShowHome post
                            // and the redraw.
                            Object tag = owner.holder.downloadButton.getTag();
                            if (tag == null || !tag.toString().equals("2131230865" + owner.position)) {
                                Provider.getInstance().post(new ShowHome());
                                owner.holder.downloadButton.setTag("2131230865" + owner.position);
                                owner.adapter.setAnimatedDrawable(owner.holder.downloadButton, R.drawable.avd_download_playable);
                                owner.holder.downloadButton.invalidate();
                                owner.adapter.notifyItemChanged(count);
                            }
                        } else {
                            // At 25 or below the start animation is set, again only when the tag
                            // differs.
                            Object tag = owner.holder.downloadButton.getTag();
                            if (tag == null || !tag.toString().equals("2131230866" + owner.position)) {
                                owner.holder.downloadButton.setTag("2131230866" + owner.position);
                                owner.adapter.setAnimatedDrawable(owner.holder.downloadButton, R.drawable.avd_download_start);
                                owner.holder.downloadButton.invalidate();
                            }
                        }

                        Log.e("Progress---> ","Notificationstarted 1"+owner.adapter.movies.get(count).getMediaTitle()+" - "+owner.adapter.movies.get(count).isDownload());
                        // The notification receives every non-negative update, even when the row is
                        // already marked as downloading.
                        DownloadProgressNotifier.getInstance(Util.NotificationContext).updateProgress(updateStatus);
                        // The download flag is set only once; later ticks skip the row refresh at the
                        // end of the loop.
                        if (owner.adapter.movies.get(count).isDownload()) {
                            continue;
                        }
                        owner.adapter.movies.get(count).setDownload(true);
                        Log.d("Download sequence", " setDownload");
                    }
                    owner.adapter.notifyItemChanged(count);
                }
            }
        }
    }

    /**
     * Status change: marks the movie -2, hides the spinner, refreshes the row and posts ShowHome; ids
     * with no entry in positionByMediaId are ignored.
     */
    static final class StatusChangeUpdater implements Runnable {
        final String movieId;
        final AssetDownloadListener owner;

        StatusChangeUpdater(AssetDownloadListener owner, String movieId) {
            this.owner = owner;
            this.movieId = movieId;
        }

        @Override
        public final void run() {
            if (owner.adapter.positionByMediaId.containsKey(this.movieId)) {
                // The row is looked up by media id, so it may differ from the position this holder was
                // bound to.
                int position = owner.adapter.positionByMediaId.get(this.movieId);

                if(position >= 0 && position < owner.adapter.movies.size()){
                    owner.adapter.movies.get(position).setStatus(Result.READY_TO_PLAY);
                }

                owner.holder.movieDetails.spinner.setVisibility(View.INVISIBLE);

                try {
                    // The player update runs 100 ms later and reads the -2 status set above.
                    owner.adapter.handler.postDelayed(new PlayerStatusReporter(this, position), 100);
                }catch (Exception e){
                    e.printStackTrace();
                }

                owner.adapter.notifyItemChanged(position);
                Provider.getInstance().post(new ShowHome());
            }
        }
    }

    static final class PlayerStatusReporter implements Runnable {
        private StatusChangeUpdater owner;
        private int position;

        PlayerStatusReporter(StatusChangeUpdater owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        /**
         * Reports the row's status to the player after the delay; a position that is out of range by
         * then is dropped.
         */
        @Override
        public final void run() {
            if (position < 0 || position >= owner.owner.adapter.movies.size()) {
                return;
            }
            UpdatePlayer player = new UpdatePlayer();
            player.setStatus(owner.owner.adapter.movies.get(position).getStatus());
            player.setMovieId(owner.movieId);
            Provider.getInstance().post(player);
        }
    }

    /**
     * Runs 500 ms after a chunk finishes; status -1 also clears the download flag of each matching
     * movie.
     */
    static final class ChunkDoneUpdater implements Runnable {
        private AssetDownloadListener owner;
        private int status;
        private String movieId;

        ChunkDoneUpdater(AssetDownloadListener owner, String movieId, int status) {
            this.owner = owner;
            this.movieId = movieId;
            this.status = status;
        }

        @Override
        public final void run() {
            if (owner.position < 0 || owner.position >= owner.adapter.movies.size()) {
                return;
            }
            for (int count = 0; count < owner.adapter.movies.size(); ++count) {
                if (movieId.equalsIgnoreCase(owner.adapter.movies.get(count).getMediaId())) {
                    // The status and the flag are both written at the matching index.
                    owner.adapter.movies.get(count).setStatus(status);
                    if (status == -1) {
                        owner.adapter.movies.get(count).setDownload(false);
                        Log.e("Download sequence", " setDownload");
                    }
                    owner.adapter.notifyItemChanged(count);
                }
            }
        }
    }
}
