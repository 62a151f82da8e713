/*
 * A RecyclerView that builds its own MovieReminderAdapter in every constructor and starts out as a
 * vertical list; callers pass movies in through setMovies, which forwards them to the adapter.
 */
package com.talvivik.offline.ui.MovieReminder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

public class MovieReminderView extends RecyclerView {

    private MovieReminderAdapter adapter;
    private LinearLayoutManager layoutManager;

    public MovieReminderView(Context context) {
        super(context);
        setup();
    }

    public MovieReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MovieReminderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        adapter = new MovieReminderAdapter(getContext());
        setAdapter(adapter);
        applyOrientation("VERTICAL");
    }

    public final void applyOrientation(String value) {
        setHasFixedSize(true);
        // Only the exact string "VERTICAL" gives a one-column list; any other value, such as
        // "GRID", gives a two-column grid that scrolls vertically, and null throws on equals.
        // GridLayoutManager extends LinearLayoutManager, so either one fits the field.
        layoutManager = (value.equals("VERTICAL")) ? new LinearLayoutManager(getContext(), VERTICAL, false) : new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public final void setMovies(ArrayList<Result> movies) {
        adapter.setMovies(movies);
    }
}
