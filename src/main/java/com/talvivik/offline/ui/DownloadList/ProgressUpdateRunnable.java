/*
 * Applies one progress report to a row, but only when the report's media id matches the first
 * result, ignoring case. It stores the raw progress in the holder and shows the clamped value in
 * the progress bar and the percentage text. It also hides the pause button, and above 24 percent
 * it reveals the play button and a cover image.
 */
package com.talvivik.offline.ui.DownloadList;

import android.graphics.Bitmap;
import android.view.View;

import com.talvivik.offline.R;
import com.squareup.picasso.Picasso;

final class ProgressUpdateRunnable implements Runnable {
    private ProgressDownloadListener owner;

    private String mediaId;

    private int progress;

    ProgressUpdateRunnable(ProgressDownloadListener owner, String mediaId, int progress) {
        this.owner = owner;
        this.mediaId = mediaId;
        this.progress = progress;
    }

    @Override
    public final void run() {

        // Only the first item in the list is the one currently downloading
        if (owner.adapter.results.size() > 0 && mediaId.equalsIgnoreCase(owner.adapter.results.get(0).getMediaId())) {

            owner.holder.progress = progress;

            // Negative progress is shown as 0, so -1 draws 0%, while the holder keeps the raw
            // value.
            int value = progress < 0 ? 0 : progress;

            // The progress ring is hidden only at exactly 100 and shown for any other value.
            if (progress == 100)
                owner.holder.downloadProgress.setVisibility(View.GONE);
            else
                owner.holder.downloadProgress.setVisibility(View.VISIBLE);

            owner.holder.pauseButton.setVisibility(View.GONE);

            owner.holder.downloadProgress.setProgress(value);

            owner.holder.percentText.setText(value + "%");

            owner.holder.downloadProgress.setBackgroundResource(R.drawable.circular);

            // Past 24 percent, for example at 25, the play button and cover appear once, and the
            // visibility check stops later updates from loading the image again.
            if (progress > 24) {

                if (owner.holder.playButton.getVisibility() == View.GONE) {

                    owner.holder.movieImage.setBackgroundResource(R.color.card_green);

                    owner.holder.playButton.setVisibility(View.VISIBLE);

                    // Picasso loads the file in RGB_565 only if the file exists and its name lacks
                    // "placeholder", and otherwise the green background stays.
                    if (owner.file != null && owner.file.exists() && owner.file.getName().indexOf("placeholder") < 0) {

                        owner.holder.movieImage.setBackgroundResource(R.color.transparent);

                        Picasso.with(owner.adapter.context).load(owner.file).config(Bitmap.Config.RGB_565).into(owner.holder.movieImage);

                    }

                }

            } else {

                // At 24 or below the play button is hidden again.
                if (owner.holder.playButton.getVisibility() != View.GONE) {

                    owner.holder.playButton.setVisibility(View.GONE);

                }

            }

        }

    }
}
