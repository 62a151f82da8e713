/*
 * Shows movies as cards with a landscape poster, a title and a play button, and starts playback
 * when the button is tapped. setMovies copies the given items into the adapter's own list and
 * redraws. onBindViewHolder loads the poster from local storage first and from the network
 * otherwise. A tap calls playMovie, which posts a StartPlayer event carrying the movie as JSON and
 * closes the hosting activity, and then logs an impression.
 */
package com.talvivik.offline.ui.MovieReminder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivik.offline.IntentKeys;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.StartPlayer;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public final class MovieReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Result> movies;
    private Context context;
    private Handler handler;

    public MovieReminderAdapter(Context context)
    {
        movies = new ArrayList<>();
        this.context = context;
        movies = new ArrayList<>();
        handler = new Handler();
    }

    /**
     * Starts playback only for an in-range item whose mode is Result.PLAY, through a StartPlayer
     * event. In every other case nothing happens, and exceptions are printed and swallowed.
     */
    public final void playMovie(final int position) {
        try {
            Log.e("MovieReminder ", "PLAY1");
            // Guards against stale positions, for example position 3 after the list has shrunk to
            // 2 items.
            if (position >= 0 && position < getItemCount()) {
                Log.e("MovieReminder ", "PLAY2");
                if (movies.get(position).getMode() == Result.PLAY) {
                    try {
                        Log.e("MovieReminder ", "PLAY3");
                        // The player lives in MoveItActivityOreo under this screen: the movie
                        // goes to it as a one-item list and this screen closes.
                        ArrayList<Result> list = new ArrayList<>();
                        list.add(movies.get(position));
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKeys.MOVIE_JSON, MovieJson.createJsonString(list));
                        Provider.getInstance().post(new StartPlayer(bundle));
                        // The screen closes only when the adapter was built with an Activity
                        // context; with any other context it stays open.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter keeps its own list and copies the items into it, so later changes to the
     * caller's list are not seen; null just empties the list.
     */
    public final void setMovies(ArrayList<Result> movies) {
        this.movies.clear();
        if (movies != null)
            this.movies.addAll(movies);
        notifyDataSetChanged();
    }


    @Override
    public final int getItemCount() {
        return movies.size();
    }


    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MovieReminderHolder memberViewHolder = (MovieReminderHolder) holder;
        String posterUrl = "";
        // If several posters are landscape, the last one wins because each match overwrites
        // posterUrl; with none, posterUrl stays empty.
        for (MediaPoster mediaPoster : movies.get(position).getMediaPoster()) {
            if (mediaPoster.getMediaImageType().equalsIgnoreCase("landscape")) {
                posterUrl = mediaPoster.getMediaImagePath();
            }
        }
        // A locally stored image is preferred over the URL. RGB_565 halves bitmap memory compared
        // with ARGB_8888 but drops alpha.
        // Posters are stored under the last segment of their URL, in the landscape folder.
        File fp = DataUtil.getLocalMovieImages(posterUrl.substring(posterUrl.lastIndexOf('/') + 1), "landscape");
        if (fp != null){
            RequestCreator imageFade = Picasso.with(context).load(fp).config(Bitmap.Config.RGB_565);
            imageFade.placeholder(R.drawable.placeholderl).into(memberViewHolder.posterView);
        } else if (posterUrl != null && !posterUrl.isEmpty()) {
            RequestCreator imageFade = Picasso.with(context).load(posterUrl);
            imageFade.placeholder(R.drawable.placeholderl).into(memberViewHolder.posterView);
        }
        // Html.fromHtml renders entities and simple tags in the title, so &amp; shows as &.
        memberViewHolder.titleView.setText(Html.fromHtml(movies.get(position).getMediaTitle()));
        memberViewHolder.progressBar.setProgress(0);

                // The listener captures the bound position; notifyDataSetChanged in setMovies
                // rebinds the visible rows, so their listeners follow a list swap.
                memberViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playMovie(position);
                        // The impression is logged on every tap, even when playMovie started
                        // nothing because the item was not in PLAY mode.
                        ALogger.impression(movies.get(position).getMediaId(), movies.get(position).getMediaTitle(), movies.get(position).getMediaDuration(), "alarm", "media");
                    }
                });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movieremind_cardlayout, parent, false);
        return new MovieReminderHolder(view);
    }


}
