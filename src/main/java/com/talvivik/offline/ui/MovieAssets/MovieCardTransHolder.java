/*
 * Caches the views of one movie card for a RecyclerView adapter, finding each by id in the
 * constructor, and then lays out the card view. The margins are chosen by testing the static
 * MoreLikeShareAdapter.currentKey against "send", "filter_library" and "LibraryMore", and a last
 * unconditional setMargins sets the values the card actually gets. actionIcon is the same object
 * as downloadButton.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.ui.custom.FadeImageView;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

public final class MovieCardTransHolder extends RecyclerView.ViewHolder
{
    FadeImageView movieImage;
    ImageView thumbLaterImage;
    RelativeLayout movieImageLayout, centreRing;
    private RelativeLayout centerRingParent;
    RelativeLayout cardTransLayout, cardTransImageLayout;
    ImageView downloadButton, movieImageTick;
    private RelativeLayout cardView;
    TextView titleView, queuedText;
    MovieDetails movieDetails;
    LinearLayout transparentBlackLayer;
    ProgressBar downloadProgress;
    ImageView actionIcon;

    public MovieCardTransHolder(View view)
    {
        super(view);
        centerRingParent = (RelativeLayout) view.findViewById(R.id.center_ring_parent);
        cardView = (RelativeLayout) view.findViewById(R.id.card_view);
        cardTransLayout = (RelativeLayout) view.findViewById(R.id.cardTransLayout);
        cardTransImageLayout = (RelativeLayout) view.findViewById(R.id.cardTransImageLayout);
        movieImage = (FadeImageView) view.findViewById(R.id.movieImg);
        thumbLaterImage = (ImageView) view.findViewById(R.id.thumbLaterImg);
        movieImageLayout = (RelativeLayout) view.findViewById(R.id.movieImgrl);
        movieImageTick = (ImageView) view.findViewById(R.id.movieImgtick);
        movieDetails = (MovieDetails) view.findViewById(R.id.movieDetails);
        downloadButton = (ImageView) view.findViewById(R.id.startDownloadBtn);
        transparentBlackLayer = (LinearLayout) view.findViewById(R.id.transperentBlack);
        queuedText = view.findViewById(R.id.queued_text);
        titleView = (TextView) view.findViewById(R.id.roundedMovieTitle);
        titleView.setTypeface(Util.fontSimplonBP_Medium);
        downloadProgress = (ProgressBar) view.findViewById(R.id.movieDownloadProgress);
        centreRing = view.findViewById(R.id.centre_ring);
        actionIcon = downloadButton;
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // currentKey is static shared state read once per holder, so it must be non-null before
        // the adapter creates holders, because equals is called on it directly.
        String reValue = MoreLikeShareAdapter.currentKey;
        Log.e(" reValue ", reValue);
        if (MoreLikeShareAdapter.currentKey.equals("send")) {
            ((RelativeLayout.LayoutParams) params).setMargins(30,0,30,45);
            Log.e(" params ", reValue);
        } else if (MoreLikeShareAdapter.currentKey.equals("filter_library")) {
            ((RelativeLayout.LayoutParams) params).setMargins(30,0,30,45);
        }

        // Example: for "send" the first block sets 30,0,30,45 and this block sets nothing, and for
        // any unlisted key this block sets 15,5,3,0; in both cases the call below then sets
        // 15,15,5,10.
        if (MoreLikeShareAdapter.currentKey.equals("LibraryMore") || MoreLikeShareAdapter.currentKey.equals("filter_library")) {
            ((RelativeLayout.LayoutParams) params).setMargins(30,0,30,45);
        } else if (!MoreLikeShareAdapter.currentKey.equals("send")) {
            ((RelativeLayout.LayoutParams) params).setMargins(15,5,3,0);
            Log.e(" params ", reValue +"..");
        }
        // These margins apply in every case and replace the ones chosen above.
        ((RelativeLayout.LayoutParams) params).setMargins(15,15,5,10);
        // card_view gets wrap-content size from these new RelativeLayout params and loses any
        // margins from its XML layout.
        cardView.setLayoutParams(params);
    }

}
