/*
 * Caches the poster, play button, title and progress bar of one reminder card, each found once by
 * id when the holder is built, so binding does not search the view tree again.
 */
package com.talvivik.offline.ui.MovieReminder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvivik.offline.R;

public final class MovieReminderHolder extends RecyclerView.ViewHolder {

    ImageView posterView, playButton;
    TextView titleView;
    ProgressBar progressBar;

    public MovieReminderHolder(View itemView) {
        super(itemView);
        posterView = (ImageView) itemView.findViewById(R.id.movieImageView);
        playButton = (ImageView) itemView.findViewById(R.id.playBtn);
        titleView = (TextView) itemView.findViewById(R.id.movieTxt);
        progressBar = (ProgressBar) itemView.findViewById(R.id.movieProgress);
    }

}
