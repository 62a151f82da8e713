/*
 * onCreateView asks MovieDatabase for every movie with the status given at creation and puts them
 * in a grid-mode MoreLikeShareRecycleView that fills main_list_container under a title. The title
 * can be set before or after the view exists. newInstance always replaces the shared fragment,
 * while getInstance only creates one when none exists.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.MovieAssets.MoreLikeShareRecycleView;

import java.util.ArrayList;

/**
 * A titled grid of the movies with one status; opened with -2 as "My Watchlist". One instance,
 * whatever status later callers pass.
 */
public class LibraryMoreFragment extends Fragment {
    private static LibraryMoreFragment instance;
    /**
     * Fixed when newInstance builds the fragment and read each time the view is created.
     */
    private int status;
    private int mode;
    /**
     * Kept so that a title set before onCreateView is applied once the label exists.
     */
    private String title = "";
    private TextView titleText;
    private MoreLikeShareRecycleView list;

    /**
     * Only newInstance replaces the shared fragment and with it the status it lists.
     */
    public static LibraryMoreFragment getInstance(int status) {
        if (instance == null) {
            instance = newInstance(status);
        }
        return instance;
    }

    public static LibraryMoreFragment newInstance(int status) {
        // Overwrites the shared field, so later getInstance calls return this fragment.
        instance = new LibraryMoreFragment();
        instance.status = status;
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the view is built the label is null; onCreateView applies the stored title
        // instead.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        titleText = (TextView) view.findViewById(R.id.main_list_title);
        titleText.setText(title);
        list = new MoreLikeShareRecycleView(getActivity());
        list.setLayoutType("GRID");
        // Queried on every view creation, so adding the fragment again shows the database's
        // current list for that status.
        ArrayList<Result> movies = MovieDatabase.getInstance(getActivity()).getMoviesByStatus(status);
        // A null result from the database becomes an empty grid.
        list.setItems(movies == null ? new ArrayList<Result>() : movies);
        ((FrameLayout) view.findViewById(R.id.main_list_container)).addView(list,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public MoreLikeShareRecycleView getRecycler() {
        return list;
    }

    public void dismissFragment() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
