/*
 * Inflates the movie_details_bottom layout into itself and exposes its child views as public
 * fields for other code to fill. Every constructor runs init, which finds each view by id, applies
 * Util typefaces to the four text views, and then points the alias fields at those same view
 * objects. An alias and its source field therefore start out as one shared instance, so a change
 * made through either name shows on the same widget.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

public class MovieDetails extends RelativeLayout {
    public TextView detailsText;
    public RelativeLayout downloadLayout;
    public ProgressBar downloadProgress;
    public ImageView helpImage;
    public TextView langText;
    public TextView nameText;
    public TextView percentText;
    public ProgressBar progressBar;
    public ImageView optionImage;
    public ImageView shareImage;
    public ImageView alertImage;
    public LinearLayout touchView;
    // Other names the card adapters and their listeners use for the same views.
    public TextView title, titleText, language, languageText, size, sizeText, percentage, progressText;
    public ProgressBar watchedProgress, waitingView, spinner, loadingIndicator;
    public RelativeLayout downloadInfo, progressLayout, progressLayer, progressContainer;
    public ImageView deleteButton, menuAnchor, menuButton, offlineButton, playButton, tick, statusView;
    public ImageView noNetworkView, statusLabel, locationView, watchListButton;
    public LinearLayout detailsLayout;
    private LayoutInflater inflater;
    private Handler handler;

    public MovieDetails(Context context) {

        super(context);
        init();
    }

    public MovieDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MovieDetails(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.inflater = LayoutInflater.from(getContext());
        // With a root and attachToRoot set to true, the layout's views are added as children of
        // this view and inflate returns this view, so each findViewById below searches this
        // subtree.
        View inflate = this.inflater.inflate(R.layout.movie_details_bottom, this, true);
        // A Handler made with no arguments binds to the constructing thread's Looper, and building
        // this view on a thread without a Looper throws.
        this.handler = new Handler();
        this.nameText = (TextView) inflate.findViewById(R.id.movieNameTxt);
        // The typefaces are static Util fields read at construction time, so they must be loaded
        // before the view is built, otherwise a null typeface gives the default font.
        this.nameText.setTypeface(Util.fontDrukText_Medium);
        this.langText = (TextView) inflate.findViewById(R.id.movieLangTxt);
        this.langText.setTypeface(Util.fontSimplonBP_Regular);
        this.detailsText = (TextView) inflate.findViewById(R.id.movieDetailsTxt);
        this.detailsText.setTypeface(Util.fontSimplonBP_Regular);
        this.percentText = (TextView) inflate.findViewById(R.id.percentText);
        this.percentText.setTypeface(Util.fontSimplonBP_Bold);
        this.optionImage = (ImageView) inflate.findViewById(R.id.optionImg);
        this.shareImage = (ImageView) inflate.findViewById(R.id.movieShare);
        this.helpImage = (ImageView) inflate.findViewById(R.id.forHelpBtn);
        this.alertImage = (ImageView) inflate.findViewById(R.id.alertImg);
        this.downloadProgress = (ProgressBar) inflate.findViewById(R.id.downloadAnim);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.movieProgress);
        this.downloadLayout = (RelativeLayout) inflate.findViewById(R.id.movieDwnPrglayout);
        this.touchView = (LinearLayout) inflate.findViewById(R.id.touchClickView);
        // The alias assignments must come after the lookups because they copy the field values at
        // that moment, and chained assignment runs right to left, so titleText gets nameText first
        // and title then gets titleText.
        this.title = this.titleText = this.nameText;
        this.language = this.languageText = this.langText;
        this.size = this.sizeText = this.detailsText;
        this.percentage = this.progressText = this.percentText;
        this.watchedProgress = this.progressBar;
        this.waitingView = this.spinner = this.loadingIndicator = this.downloadProgress;
        this.downloadInfo = this.progressLayout = this.progressLayer = this.progressContainer = this.downloadLayout;
        // All three names point at the option image, so a click listener set through one of them
        // replaces one set through another.
        this.deleteButton = this.menuAnchor = this.menuButton = this.optionImage;
        // Four names share the share image, so visibility or image changes made through any of
        // them act on that single view.
        this.offlineButton = this.playButton = this.tick = this.statusView = this.shareImage;
        this.noNetworkView = this.statusLabel = this.alertImage;
        this.locationView = this.watchListButton = this.helpImage;
        this.detailsLayout = this.touchView;
    }
}
