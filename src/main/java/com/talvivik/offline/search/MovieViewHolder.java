/*
 * Holds references to one list row's child views so a RecyclerView adapter can bind data without
 * looking views up again. The constructor finds every view by id once and applies typefaces from
 * Util to the text views, so those font fields are read when each holder is built.
 */
package com.talvivik.offline.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

public final class MovieViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are package-private so code in this package reads and fills them directly when
     * binding a row.
     */
    TextView movieName;
    TextView movieLang;
    TextView movieDetails;

	TextView percentText;
    ImageView movieImage;
    ImageView closeButton;
    ImageView downloadButton;
    ImageView shareButton;
	ImageView getLaterImage;
    ImageView getLaterButton;
	ImageView optionImage;
    ImageView alertImage;
    LinearLayout transparentBlack;
    LinearLayout infoButton;
    ProgressBar movieProgress;
    ProgressBar movieDownloadProgress;
    ProgressBar downloadAnim;
    TextView roundedMovieTitle;

    /**
     * The layout passed in must contain percentText, movieNameTxt, movieLangTxt, movieDetailsTxt
     * and roundedMovieTitles, because each is used right after lookup and a missing one throws
     * NullPointerException here.
     */
    public MovieViewHolder(View view) {
        super(view);
        movieName = (TextView) view.findViewById(R.id.movieNameTxt);
        movieLang = (TextView) view.findViewById(R.id.movieLangTxt);
        movieDetails = (TextView) view.findViewById(R.id.movieDetailsTxt);
		movieImage = (ImageView) view.findViewById(R.id.movieImageView);
		closeButton = (ImageView) view.findViewById(R.id.downlodCloseBtn);
		downloadButton = (ImageView) view.findViewById(R.id.downloadMovieBtn);
        shareButton = (ImageView) view.findViewById(R.id.shareMovieBtn);
		getLaterImage = (ImageView) view.findViewById(R.id.getLaterImageView);
		percentText = (TextView) view.findViewById(R.id.percentText);
		// Typeface is set straight after lookup, which is why percentText must exist in the
		// inflated layout.
		percentText.setTypeface(Util.fontSimplonBP_Regular);  
		movieDownloadProgress = (ProgressBar) view.findViewById(R.id.smovieDownloadProgress);
		downloadAnim = (ProgressBar) view.findViewById(R.id.downloadAnim);
		movieProgress = (ProgressBar) view.findViewById(R.id.movieProgress);
		getLaterButton = (ImageView) view.findViewById(R.id.getLaterMovieBtn);
		optionImage = (ImageView) view.findViewById(R.id.optionImg);
		alertImage = (ImageView) view.findViewById(R.id.alertImg);
		transparentBlack = (LinearLayout) view.findViewById(R.id.transperentBlack);
		infoButton = (LinearLayout) view.findViewById(R.id.infoBtn);
		movieName.setTypeface(Util.fontDrukText_Medium);
		movieLang.setTypeface(Util.fontSimplonBP_Regular);
		movieDetails.setTypeface(Util.fontSimplonBP_Regular);
		// Looked up through itemView, which RecyclerView.ViewHolder sets from the view passed to
		// super, so it searches the same root as view.
		roundedMovieTitle = (TextView) itemView.findViewById(R.id.roundedMovieTitles);
		roundedMovieTitle.setTypeface(Util.fontSimplonBP_Medium);
    }
}
