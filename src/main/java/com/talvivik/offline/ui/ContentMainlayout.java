package com.talvivik.offline.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.MediaPlayList;
import com.talvivik.offline.api.movie.PlayListResponse;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.json.PlayListJson;
import com.talvivik.offline.model.OfflineWatchSend;
import com.talvivik.offline.playList.PlaylistRecyclerView;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.MovieAssets.MoreLikeShareAdapter;
import com.talvivik.offline.ui.MovieAssets.MoreLikeShareRecycleView;
import com.talvivik.offline.ui.MovieAssets.OfflineWatchCallback;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * The home content of the main screen (content_move_it). Screen 0 is the library: one row per
 * stored playlist. Screen 8 is the phone's own playable movies, selectable for sending. Its
 * children come from the layout; the two lists are added by setup.
 */
public class ContentMainlayout extends RelativeLayout {
    private Context context;
    private int visibleScreen = 0;
    private NestedScrollView libraryScroll;
    private PlaylistRecyclerView libraryView;
    private MoreLikeShareRecycleView mySharesView;
    private String loadedPlaylists = "";

    public ContentMainlayout(Context context) {
        super(context);
    }

    public ContentMainlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context) {
        this.context = context;
        FrameLayout container = (FrameLayout) findViewById(R.id.screen_container);
        libraryView = new PlaylistRecyclerView(context);
        libraryScroll = new NestedScrollView(context);
        libraryScroll.addView(libraryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mySharesView = new MoreLikeShareRecycleView(context);
        mySharesView.initSendAdapter();
        mySharesView.setLayoutType("GRID");
        mySharesView.getMoreLikeAdapter().setOfflineWatchListener(new OfflineWatchCallback() {
            @Override
            public void sendWatch(OfflineWatchSend send) {
                showSelection(send.getSelectedMovies());
            }
        });
        container.addView(libraryScroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mySharesView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadLibrary();
        loadMyMovies();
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
            loadMyMovies();
            libraryScroll.setVisibility(View.GONE);
            mySharesView.setVisibility(View.VISIBLE);
        } else {
            mySharesView.setVisibility(View.GONE);
            libraryScroll.setVisibility(View.VISIBLE);
            setPanelVisibility(View.VISIBLE);
        }
    }

    public int getVisibleScreen() {
        return visibleScreen;
    }

    public RecyclerView.Adapter getLibraryAdapter() {
        return libraryView.getAdapter();
    }

    /**
     * Rebuilds the library rows when the stored playlists changed since they were loaded;
     * otherwise only redraws them.
     */
    public void refreshLibrary() {
        if (!Util.getPlayListJson().equals(loadedPlaylists)) {
            loadLibrary();
        } else {
            libraryView.getAdapter().notifyDataSetChanged();
        }
    }

    public MoreLikeShareAdapter getMySharesAdapter() {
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
     * The number and total size of the movies selected in the grid, under SEND MOVIES.
     */
    private void showSelection(ArrayList<Result> selected) {
        long bytes = 0;
        for (Result movie : selected) {
            bytes += Long.parseLong(movie.getMediaSize());
        }
        TextView count = (TextView) findViewById(R.id.send_movies_count);
        count.setText(getContext().getString(R.string.send_movies_selected, selected.size(), DataUtil.getHumanReadableByteCount(bytes)));
        count.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Re-reads the list of the screen on show (the library only when the stored playlists
     * changed).
     */
    public void refresh() {
        if (libraryView == null) {
            return;
        }
        if (visibleScreen == 8) {
            loadMyMovies();
        } else {
            refreshLibrary();
        }
    }

    /**
     * Re-reads both lists (the library only when the stored playlists changed).
     */
    public void reload() {
        if (libraryView == null) {
            return;
        }
        refreshLibrary();
        loadMyMovies();
    }

    /**
     * The phone's own playable movies: downloaded (-2) or more than a quarter downloaded.
     */
    private void loadMyMovies() {
        mySharesView.setItems(orEmpty(MovieDatabase.getInstance(context).getLibraryMovies("0", "500", 0, false)));
    }

    /**
     * One row per stored playlist, headed by its display title, holding its media ids. The stored
     * playlists then count as seen, so a later PlaylistSpecificUpdate brings only what changed.
     */
    private void loadLibrary() {
        Util.checkForDataChange();
        ArrayList<String> headings = new ArrayList<>();
        ArrayList<ArrayList<String>> playlistData = new ArrayList<>();
        String json = Util.getPlayListJson();
        loadedPlaylists = json;
        if (json.length() > 0) {
            ArrayList<PlayListResponse> responses = PlayListJson.getObjectArray("[" + json + "]");
            if (responses != null && responses.size() > 0 && responses.get(0).getMediaPlayList() != null) {
                for (MediaPlayList playList : responses.get(0).getMediaPlayList()) {
                    if (playList.getPlayListMedia() != null && playList.getPlayListMedia().size() > 0) {
                        headings.add(playList.getPlayListDispTitle() != null ? playList.getPlayListDispTitle() : playList.getPlayListTitle());
                        playlistData.add(new ArrayList<>(playList.getPlayListMedia()));
                    }
                }
            }
        }
        libraryView.loadPlaylists(headings, playlistData);
    }

    private static ArrayList<Result> orEmpty(ArrayList<Result> list) {
        return list == null ? new ArrayList<Result>() : list;
    }
}
