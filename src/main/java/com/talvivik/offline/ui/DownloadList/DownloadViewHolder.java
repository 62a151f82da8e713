/*
 * Looks up every view of one download row by id, applies Util typefaces, and makes the whole row
 * clickable with an empty handler. The adapter reads and writes these fields directly while
 * binding.
 */
package com.talvivik.offline.ui.DownloadList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

public final class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Holds the status value the adapter used as progress for the ring and percent text.
     */
    int progress = 0;
    /**
     * Written from the item's chunk count during binding.
     */
    int chunkCount = 0;

    TextView counterText;
    TextView movieNameText;
    TextView movieDetailsText;
    TextView movieLangText;
    ImageView movieImage;
    private ImageView downloadMovieButton;
    ImageView downloadCloseButton;
    private CardView downloadCard;
    private ImageView downloadCompleteTick;
    ProgressBar downloadProgress;
    RelativeLayout countCircleLayout;
    LinearLayout iconLayout;
    TextView queuedText;
    LinearLayout dragLayout;
    RelativeLayout pauseButton;
    ImageView playButton;
    ImageView alertImage;
    TextView percentText;
    /**
     * The adapter that created this holder, set in the constructor.
     */
    private DownloadListAdapter adapter;

    public DownloadViewHolder(final DownloadListAdapter myAdapter, View v) {
        super(v);
        this.adapter = myAdapter;
        this.iconLayout = (LinearLayout) v.findViewById(R.id.iconLayout);
        this.countCircleLayout = (RelativeLayout) v.findViewById(R.id.countCircleLayout);
        this.counterText = (TextView) v.findViewById(R.id.counter_txt);
        this.movieImage = (ImageView) v.findViewById(R.id.movieImageView);
        this.movieNameText = (TextView) v.findViewById(R.id.movieNameTxt);
        this.movieLangText = (TextView) v.findViewById(R.id.movieLangTxt);
        this.movieDetailsText = (TextView) v.findViewById(R.id.movieDetailsTxt);
        this.downloadMovieButton = (ImageView) v.findViewById(R.id.downlodMoveBtn);
        this.downloadCloseButton = (ImageView) v.findViewById(R.id.downlodCloseBtn);
        this.downloadProgress = (ProgressBar) v.findViewById(R.id.dmovieDownloadProgress);
        this.downloadCard = (CardView) v.findViewById(R.id.download_card);
        this.dragLayout = (LinearLayout) v.findViewById(R.id.dragLayout);
        this.pauseButton = (RelativeLayout) v.findViewById(R.id.pauseBtn);
        this.downloadCompleteTick = (ImageView) v.findViewById(R.id.downloadCompleteTick);
        this.playButton = (ImageView) v.findViewById(R.id.playBtn);
        this.alertImage = (ImageView) v.findViewById(R.id.alertImg);
        this.queuedText = (TextView) v.findViewById(R.id.queuedTxt);
        this.percentText = (TextView) v.findViewById(R.id.percentTxt);
        movieNameText.setTypeface(Util.fontDrukText_Medium);
        movieLangText.setTypeface(Util.fontSimplonBP_Regular);
        movieDetailsText.setTypeface(Util.fontSimplonBP_Regular);
        counterText.setTypeface(Util.fontSimplonBP_Regular);
        // Registering the listener makes the row clickable, but onClick below does nothing.
        v.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
    }
}
