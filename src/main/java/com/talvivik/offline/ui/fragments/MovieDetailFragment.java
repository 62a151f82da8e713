/*
 * newInstance stores the movie, and onCreateView binds the views and passes it to refreshMovie.
 * That method fills the text fields, picks the state line and play button from the status, loads
 * the poster, and starts GetRecomFilterLibService with the movie's id and category. The service's
 * answer comes back as a GetRecomFilterlist event on the Provider bus, which the fragment joins in
 * onCreate and leaves in onDestroy. play() logs an impression and posts StartPlayer with the movie
 * as a JSON list. The fragment opened last is shared through a static field.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivik.offline.IntentKeys;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.GetRecomFilterlist;
import com.talvivik.offline.download.event.StartPlayer;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.MovieAssets.AssetsMoreLikeShareRecycleView;
import com.talvivik.offline.ui.MovieAssets.model.GetRecomFilterLibService;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Provider;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Details of one movie: poster, title, language, size, synopsis, its state and a play button
 * when it can be played, and a "more like this" grid of movies of the same category, filled by
 * GetRecomFilterLibService. Cards open it with newInstance(movie), then hand the movie again
 * through getInstance() (showMovie, setMovie or showDetails, all the same) once the transaction
 * has run.
 */
public class MovieDetailFragment extends Fragment {
    /**
     * Overwritten by newInstance, so getInstance returns the fragment opened last.
     */
    private static MovieDetailFragment instance;
    /**
     * Survives view recreation; refreshMovie stores it even before the view exists, and
     * onCreateView shows it.
     */
    private Result movie;
    private ImageView posterImage;
    private ImageView closeButton;
    private ImageView playButton;
    private TextView titleText;
    private TextView languageText;
    private TextView sizeText;
    private TextView statusText;
    private TextView synopsisText;
    private TextView moreLikeText;
    private AssetsMoreLikeShareRecycleView moreLikeView;

    public static MovieDetailFragment newInstance(Result movie) {
        instance = new MovieDetailFragment();
        instance.movie = movie;
        return instance;
    }

    /**
     * The fragment opened last, or an empty one (not on screen) before any was opened.
     */
    public static MovieDetailFragment getInstance() {
        if (instance == null) instance = new MovieDetailFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so events can arrive while no view
        // exists; onMoreLikeLoaded guards for that.
        Provider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_detail, container, false);
        posterImage = (ImageView) view.findViewById(R.id.detailPosterImg);
        closeButton = (ImageView) view.findViewById(R.id.detailCloseBtn);
        playButton = (ImageView) view.findViewById(R.id.detailPlayBtn);
        titleText = (TextView) view.findViewById(R.id.detailTitleTxt);
        languageText = (TextView) view.findViewById(R.id.detailLangTxt);
        sizeText = (TextView) view.findViewById(R.id.detailSizeTxt);
        statusText = (TextView) view.findViewById(R.id.detailStatusTxt);
        synopsisText = (TextView) view.findViewById(R.id.detailSynopsisTxt);
        moreLikeText = (TextView) view.findViewById(R.id.detailMoreLikeTxt);
        moreLikeView = (AssetsMoreLikeShareRecycleView) view.findViewById(R.id.detailMoreLikeRv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close acts like a back press, leaving it to the host activity to handle.
                getActivity().onBackPressed();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        // The background takes the taps, so they do not reach the screen underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Shows the movie from newInstance or from any refreshMovie call made before the view was
        // built.
        showMovie(movie);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops this fragment when it is
        // destroyed.
        Provider.getInstance().unregister(this);
    }

    public void showMovie(Result movie) {
        refreshMovie(movie);
    }

    public void setMovie(Result movie) {
        refreshMovie(movie);
    }

    public void showDetails(Result movie) {
        refreshMovie(movie);
    }

    /**
     * Shows the given movie and asks for the movies like it. Before the view exists the movie is
     * only kept, and shown when the view is built.
     */
    public void refreshMovie(Result movie) {
        // A null movie is ignored, and the movie already shown stays.
        if (movie == null) {
            return;
        }
        this.movie = movie;
        // All views are assigned together in onCreateView, so a null title means none of them
        // exist yet.
        if (titleText == null) {
            return;
        }
        // Html.fromHtml turns markup and entities in the stored text into styled text.
        titleText.setText(Html.fromHtml(movie.getMediaTitle()));
        if (movie.getMediaLanguage() != null && movie.getMediaLanguage().size() > 0) {
            // Only the first language of the list is shown; none gives an empty label.
            languageText.setText(Html.fromHtml(movie.getMediaLanguage().get(0)));
        } else {
            languageText.setText("");
        }
        sizeText.setText(movie.getSizestr() == null ? "" : Html.fromHtml(movie.getSizestr()));
        synopsisText.setText(movie.getMediaSynopsis() == null ? "" : Html.fromHtml(movie.getMediaSynopsis()));
        int status = movie.getStatus();
        // Status rules: -2 or 25 and above is ready with play, for example 30; -3 is get later; 0
        // to 24 is downloading, for example 12; -1 and other negatives are not downloaded. Play
        // shows only in the first case.
        if (status == -2 || status >= 25) {
            statusText.setText(R.string.detail_ready);
            playButton.setVisibility(View.VISIBLE);
        } else if (status == -3) {
            statusText.setText(R.string.detail_get_later);
            playButton.setVisibility(View.GONE);
        } else if (status >= 0) {
            // The status number is passed as the format argument of detail_downloading.
            statusText.setText(statusText.getResources().getString(R.string.detail_downloading, status));
            playButton.setVisibility(View.GONE);
        } else {
            statusText.setText(R.string.detail_not_downloaded);
            playButton.setVisibility(View.GONE);
        }
        showPoster(movie);
        // Each refresh starts the service again, so refreshMovies also reloads the "more like
        // this" grid.
        loadMoreLike(movie);
    }

    /**
     * Reads the shown movie again from the database, so a new status or watched time shows.
     */
    public void refreshMovies() {
        if (movie == null) {
            return;
        }
        // Looks the movie up again by media id and falls back to the copy in memory if the
        // database does not have it.
        Result stored = MovieDatabase.getInstance(getActivity()).getMovieById(movie.getMediaId());
        refreshMovie(stored != null ? stored : movie);
    }

    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * The landscape poster from the local image folder, else from its URL.
     */
    private void showPoster(Result movie) {
        String url = null;
        if (movie.getMediaPoster() != null) {
            // When several posters are landscape with a path, the last one in the list wins.
            for (MediaPoster poster : movie.getMediaPoster()) {
                if (poster.getMediaImagePath() != null && !poster.getMediaImagePath().isEmpty()
                        && poster.getMediaImageType() != null && poster.getMediaImageType().equalsIgnoreCase("landscape")) {
                    url = poster.getMediaImagePath();
                }
            }
        }
        // The placeholder is set first so that a movie without a poster does not keep the previous
        // movie's image.
        posterImage.setImageResource(R.drawable.placeholderl);
        if (url == null) {
            return;
        }
        // The local file name is the part of the URL after the last '/': ".../img/abc.jpg" looks
        // up "abc.jpg" in the landscape folder.
        File file = DataUtil.getLocalMovieImages(url.substring(url.lastIndexOf('/') + 1), "landscape");
        // An empty local file counts as missing; RGB_565 decodes at 2 bytes per pixel instead of
        // ARGB_8888's 4.
        if (file != null && file.length() > 0L) {
            Picasso.with(posterImage.getContext()).load(file).config(Bitmap.Config.RGB_565).placeholder(R.drawable.placeholderl).into(posterImage);
        } else {
            Picasso.with(posterImage.getContext()).load(url).placeholder(R.drawable.placeholderl).into(posterImage);
        }
    }

    private void loadMoreLike(Result movie) {
        // The heading and grid are cleared so the previous movie's list does not show while the
        // service works.
        moreLikeText.setVisibility(View.GONE);
        moreLikeView.setItems(new ArrayList<Result>());
        // The query travels as the "MediaId" and "MediaCategoryId" extras.
        Intent intent = new Intent(moreLikeView.getContext(), GetRecomFilterLibService.class);
        intent.putExtra("MediaId", movie.getMediaId());
        intent.putExtra("MediaCategoryId", movie.getMediaCategoryId());
        moreLikeView.getContext().startService(intent);
    }

    private void play() {
        if (movie == null) {
            return;
        }
        // The play impression is logged before the player is requested.
        ALogger.impression(movie.getMediaId(), movie.getMediaTitle(), movie.getMediaDuration(), "assets", "play");
        ArrayList<Result> list = new ArrayList<>();
        list.add(movie);
        Bundle bundle = new Bundle();
        // The player gets a list of one movie, serialized to JSON under IntentKeys.MOVIE_JSON.
        bundle.putString(IntentKeys.MOVIE_JSON, MovieJson.createJsonString(list));
        Provider.getInstance().post(new StartPlayer(bundle));
    }

    /**
     * The movies like the shown one, from GetRecomFilterLibService.
     */
    @Subscribe
    public void onMoreLikeLoaded(GetRecomFilterlist event) {
        // Events that arrive before the view exists, or that carry no list, are ignored.
        if (moreLikeView == null || event.getMovie() == null) {
            return;
        }
        moreLikeView.setItems(event.getMovie());
        // The heading shows only when the list has at least one movie.
        moreLikeText.setVisibility(event.getMovie().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
