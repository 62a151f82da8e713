/*
 * Builds a share-options view once and refreshes its body with the number of ready-to-play movies
 * from MovieDatabase. The single instance is created only by the first getInstance call with a
 * non-null inflater; calls before that with null return null, and inflaters passed later are
 * ignored.
 */
package com.talvivik.offline.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.MovieDatabase;

import java.util.ArrayList;

/**
 * The share options (send / receive) with the number of downloaded movies that can be sent.
 * Null until an inflater is given.
 */
public class ShareOptionsHelper {
    private static ShareOptionsHelper instance;
    private final View view;

    public static synchronized ShareOptionsHelper getInstance(LayoutInflater inflater) {
        if (instance == null && inflater != null) {
            instance = new ShareOptionsHelper(inflater);
        }
        return instance;
    }

    private ShareOptionsHelper(LayoutInflater inflater) {
        // Inflated with no parent, so the view stays detached until some caller adds it.
        view = inflater.inflate(R.layout.dialog_share_simple, null);
        ((TextView) view.findViewById(R.id.share_dialog_title)).setText(R.string.share_options_title);
    }

    /**
     * Recounts the downloaded movies.
     */
    public void refresh() {
        ArrayList<Result> movies = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesByStatus(Result.READY_TO_PLAY);
        // A null list counts as 0; for example, five movies put 5 into share_options_count.
        int count = movies == null ? 0 : movies.size();
        ((TextView) view.findViewById(R.id.share_dialog_body)).setText(
                view.getContext().getString(R.string.share_options_count, count));
    }
}
