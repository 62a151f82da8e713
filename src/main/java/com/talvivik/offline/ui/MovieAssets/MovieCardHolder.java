/*
 * Caches the views of one movie card for a RecyclerView adapter, finding each by id once when the
 * holder is built. Each view can be reached under two field names that hold the same object. The
 * constructor also sets the title font and gives the card view wrap-content size with fixed side
 * and bottom margins.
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
import com.talvivik.offline.utils.Util;

public final class MovieCardHolder extends RecyclerView.ViewHolder
{
    FadeImageView movieImage;
    ImageView thumbLaterImage;
    RelativeLayout movieImageLayout, centreRing;
    ImageView movieImageTick, downloadButton;
    private RelativeLayout cardView;
    MovieDetails movieDetails;
    LinearLayout transparentBlackLayer;
    TextView titleView, queuedText;
    ProgressBar downloadProgress;
    // Names MoreLikeAdapter uses for the same views.
    FadeImageView poster;
    TextView cardTitle, queuedIndicator;
    RelativeLayout iconBackground, selectionOverlay;
    ImageView laterButton, actionIcon, selectionCheck;
    MovieDetails details;
    LinearLayout laterOverlay;

    public MovieCardHolder(View view)
    {
        super(view);
        cardView = (RelativeLayout) view.findViewById(R.id.card_view);
        movieImage = (FadeImageView) view.findViewById(R.id.movieImg);
        thumbLaterImage = (ImageView) view.findViewById(R.id.thumbLaterImg);
        movieImageLayout = (RelativeLayout) view.findViewById(R.id.movieImgrl);
        movieImageTick = (ImageView) view.findViewById(R.id.movieImgtick);
        movieDetails = (MovieDetails) view.findViewById(R.id.movieDetails);
        transparentBlackLayer = (LinearLayout) view.findViewById(R.id.transperentBlack);
        titleView = (TextView) view.findViewById(R.id.roundedMovieTitle);
        // The font is set once per holder rather than on every bind, since it is the same for
        // every movie.
        titleView.setTypeface(Util.fontSimplonBP_Medium);
        downloadButton = (ImageView) view.findViewById(R.id.startDownloadBtn);
        downloadProgress = (ProgressBar) view.findViewById(R.id.movieDownloadProgress);
        queuedText = view.findViewById(R.id.queued_text);
        centreRing = view.findViewById(R.id.centre_ring);
        // Each alias below holds the same object as its twin field, not a copy, so binding code
        // may use either name and its changes land on the same widget.
        cardTitle = titleView;
        poster = movieImage;
        iconBackground = centreRing;
        queuedIndicator = queuedText;
        details = movieDetails;
        laterOverlay = transparentBlackLayer;
        laterButton = thumbLaterImage;
        actionIcon = downloadButton;
        selectionOverlay = movieImageLayout;
        selectionCheck = movieImageTick;
        // The card wraps its content on both axes, with margins of left 30, top 0, right 30 and
        // bottom 45 in pixels, not dp, so the visible spacing varies with screen density.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) params).setMargins(30,0,30,45);
        // These freshly built params replace whatever card_view had from its XML layout, so any
        // margins declared there are lost.
        cardView.setLayoutParams(params);
    }

}
