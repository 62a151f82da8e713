package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.R;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

/**
 * Applies one progress update to each row whose media id matches, but only while this holder is
 * still bound to the captured position.
 */
final class AssetDownloadListener$1 implements Runnable {
    private AssetDownloadListener owner;
    private String movieId;
    private int status;

    AssetDownloadListener$1(AssetDownloadListener owner, String movieId, int status) {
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
