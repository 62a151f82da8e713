package com.talvivik.offline.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.MovieAssets.MoreLikeShareRecycleView;

import java.util.ArrayList;

/**
 * The home content of the main screen (content_move_it). Screen 0 is the movie library, screen 8
 * the phone's own movies (status -2), selectable for sending. Its children come from the layout;
 * the two lists are added by setup.
 */
public class ContentMainlayout extends RelativeLayout {
    private Context context;
    private int visibleScreen = 0;
    private MoreLikeShareRecycleView libraryView;
    private MoreLikeShareRecycleView mySharesView;

    public ContentMainlayout(Context context) {
        super(context);
    }

    public ContentMainlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context) {
        this.context = context;
        FrameLayout container = (FrameLayout) findViewById(R.id.screen_container);
        libraryView = new MoreLikeShareRecycleView(context);
        libraryView.setLayoutType("GRID");
        mySharesView = new MoreLikeShareRecycleView(context);
        mySharesView.initSendAdapter();
        mySharesView.setLayoutType("GRID");
        container.addView(libraryView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mySharesView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reload();
        setVisibleScreen(0);
    }

    /**
     * 0 shows the library with the bottom panel, 8 the phone's own movies.
     */
    public void setVisibleScreen(int screen) {
        visibleScreen = screen;
        if (libraryView == null) {
            return;
        }
        if (screen == 8) {
            mySharesView.setItems(orEmpty(MovieDatabase.getInstance(context).getMoviesByStatus(-2)));
            libraryView.setVisibility(View.GONE);
            mySharesView.setVisibility(View.VISIBLE);
        } else {
            mySharesView.setVisibility(View.GONE);
            libraryView.setVisibility(View.VISIBLE);
            setPanelVisibility(View.VISIBLE);
        }
    }

    public int getVisibleScreen() {
        return visibleScreen;
    }

    public RecyclerView.Adapter getLibraryAdapter() {
        return libraryView.getMoreLikeAdapter();
    }

    public RecyclerView.Adapter getMySharesAdapter() {
        return mySharesView.getMoreLikeAdapter();
    }

    public void setProgressVisibility(int visibility) {
        findViewById(R.id.content_progress).setVisibility(visibility);
    }

    /**
     * Shows or hides the bottom panel (get / send movies).
     */
    public void setPanelVisibility(int visibility) {
        findViewById(R.id.footer).setVisibility(visibility);
    }

    /**
     * Re-reads the list of the screen on show.
     */
    public void refresh() {
        if (libraryView == null) {
            return;
        }
        if (visibleScreen == 8) {
            mySharesView.setItems(orEmpty(MovieDatabase.getInstance(context).getMoviesByStatus(-2)));
        } else {
            libraryView.setItems(orEmpty(MovieDatabase.getInstance(context).getLibraryMovies("0", "100", 0, false)));
        }
    }

    /**
     * Re-reads both lists.
     */
    public void reload() {
        if (libraryView == null) {
            return;
        }
        libraryView.setItems(orEmpty(MovieDatabase.getInstance(context).getLibraryMovies("0", "100", 0, false)));
        mySharesView.setItems(orEmpty(MovieDatabase.getInstance(context).getMoviesByStatus(-2)));
    }

    private static ArrayList<Result> orEmpty(ArrayList<Result> list) {
        return list == null ? new ArrayList<Result>() : list;
    }
}
