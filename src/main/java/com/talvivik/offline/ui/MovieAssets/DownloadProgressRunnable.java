/*
 * Applies one progress report to a movie card; MovieDownloadListener.onProgressChanged posts it on
 * the adapter's handler. Every list entry whose media id matches case-insensitively is handled,
 * but only while the holder still sits at the listener's bound position, since a recycled holder
 * may show another row. A positive value updates the stored status, the ring, the percentage text,
 * the download-button animation and the system notification, and sets the download flag the first
 * time; -1 only refreshes the row.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

final class DownloadProgressRunnable implements Runnable {

    private MovieDownloadListener listener;
    private String mediaId;
    private int progress;

    DownloadProgressRunnable(MovieDownloadListener listener, String mediaId, int progress) {
        this.listener = listener;
        this.mediaId = mediaId;
        this.progress = progress;
    }

     @Override
     public final void run() {

         // The list is scanned in full instead of using mediaIndexMap, so every entry sharing the
         // id is updated.
         for (int itr = 0 ; itr < listener.adapter.movies.size() ; itr++) {

             // getAdapterPosition() gives the holder's current row; when it differs from the bound
             // position the report changes nothing for this holder.
             if (mediaId.equalsIgnoreCase(listener.adapter.movies.get(itr).getMediaId()) &&
                     listener.holder.getAdapterPosition() == listener.position) {

                 if (progress > 0) {
                     if (progress >= 0) {

                         com.talvivik.offline.utils.Log.d("Download sequence", "setStatus - " + listener.adapter.movies.get(itr).getMediaId());

                         if (progress == 0) {
                             listener.adapter.movies.get(itr).setStatus(0);
                         } else {
                             listener.adapter.movies.get(itr).setStatus(progress);
                         }

                         if (progress == 0) {
                             listener.holder.movieDetails.loadingIndicator.setVisibility(View.VISIBLE);
                             listener.holder.downloadProgress.setVisibility(View.INVISIBLE);

                         } else if (progress > 0) {


                             // The ring's background is reset to transparent on every positive
                             // report, then the ring is shown and the loading indicator hidden.
                             listener.holder.downloadProgress.setBackgroundResource(R.drawable.transparent);

                             listener.holder.downloadProgress.setVisibility(View.VISIBLE);
                             listener.holder.movieDetails.loadingIndicator.setVisibility(View.INVISIBLE);

                         }


                         com.talvivik.offline.utils.Log.d("Download sequence", "movie details setStatus - " + listener.holder.movieDetails.title.getText());

                         // Only an INVISIBLE container is made visible; one set GONE elsewhere
                         // stays hidden.
                         if (listener.holder.movieDetails.progressContainer.getVisibility() ==  View.INVISIBLE) {
                             listener.holder.movieDetails.progressContainer.setVisibility(View.VISIBLE);
                         }

                         // Example: progress 42 sets the ring to 42 and the text to "42%".
                         listener.holder.downloadProgress.setProgress(progress);
                         listener.holder.movieDetails.progressText.setText(progress + "%");
                         listener.holder.movieDetails.progressText.setVisibility(View.VISIBLE);
                         // The status label is hidden while a percentage is on screen.
                         if (listener.holder.movieDetails.statusLabel.getVisibility() == View.VISIBLE) {
                             listener.holder.movieDetails.statusLabel.setVisibility(View.INVISIBLE);
                         }

                         // Past 25% the movie is shown as playable
                         if (progress > 25) {
                             // The button tag remembers which animation was applied last, as a
                             // fixed prefix joined with the bound position, so the playable
                             // animation, the ShowHome posts and the row refresh run once when
                             // progress first passes 25 rather than on every later report.
                             // Example: reports 26, 27 and 28 animate only on 26.
                             if (listener.holder.downloadButton.getTag() == null || !listener.holder.downloadButton.getTag().toString().equals("2131230865" + listener.position)) {
                                 com.talvivik.offline.utils.Provider.getInstance().post(new com.talvivik.offline.download.event.ShowHome());
                                 listener.holder.downloadButton.setTag("2131230865" + listener.position);
                                 listener.adapter.setAnimatedDrawable(listener.holder.downloadButton, R.drawable.avd_download_playable);
                                 listener.holder.downloadButton.invalidate();
                                 listener.adapter.notifyItemChanged(itr);
                                 com.talvivik.offline.utils.Provider.getInstance().post(new com.talvivik.offline.download.event.ShowHome());
                             }
                         }

                         // Otherwise show the download-started icon
                         else {
                             // The same tag guard for progress 1 to 25: the start animation runs
                             // once, and because the playable branch writes a different tag,
                             // crossing 25 still triggers it.
                             if (listener.holder.downloadButton.getTag() == null || !listener.holder.downloadButton.getTag().toString().equals("2131230866" + listener.position)) {
                                 listener.holder.downloadButton.setTag("2131230866" + listener.position);
                                 listener.adapter.setAnimatedDrawable(listener.holder.downloadButton, R.drawable.avd_download_start);
                                 listener.holder.downloadButton.invalidate();
                             }
                     }


                         com.talvivik.offline.utils.Log.e("Progress---> ", "Notificationstarted 1" + listener.adapter.movies.get(itr).getMediaTitle() + " - " + listener.adapter.movies.get(itr).isDownload());
                         // The shared notifier is updated on every positive report, before the
                         // download flag is checked.
                         com.talvivik.offline.notification.DownloadProgressNotifier.getInstance(Util.NotificationContext).updateProgress(progress);
                         // Once the flag is set, continue skips the notifyItemChanged below, so
                         // only the first positive report for a movie refreshes its row from here.
                         if (listener.adapter.movies.get(itr).isDownload()) {
                             continue;
                         }
                         listener.adapter.movies.get(itr).setDownload(true);
                         com.talvivik.offline.utils.Log.d("Download sequence", " setDownload");

                     }

                     listener.adapter.notifyItemChanged(itr);
                 } else if ( progress == -1) {
                     // -1 only refreshes the row; 0 and other negative values change nothing.
                     listener.adapter.notifyItemChanged(itr);
                 }

             }

         }


     }

}
