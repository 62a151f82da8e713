/*
 * Shows a vertical list of playlist groups that fill in as the database returns them.
 * loadPlaylists swaps in a fresh PlaylistAdapter, bumps a load counter and hands the id lists and
 * headings to GetDatabasePlaylistService. Each GetDbPlaylist event that comes back through onEvent
 * adds one group, and the view then sets its height to row count times the shared row height. A
 * PlaylistSpecificUpdate event patches groups already shown by adding or removing movies, or adds
 * new groups. The view joins events through Provider and the ListenerRegistry key "PRV_DB_PL".
 */
package com.talvivik.offline.playList;

import android.content.Context;
import android.util.AttributeSet;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talvivik.offline.events.EventListener;
import com.talvivik.offline.events.ListenerRegistry;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.GetDbPlaylist;
import com.talvivik.offline.download.event.PlaylistSpecificUpdate;
import com.talvivik.offline.model.ChangeUiMovieListModel;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.adapter.WrapContentLinearLayoutManager;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistRecyclerView extends RecyclerView implements EventListener {
    public PlaylistRecyclerView(Context context) {
        super(context);
        init();
    }

    public PlaylistRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates the lists and Handler the event code needs, so they exist as soon as the view is
     * built; the Handler posts to the looper of the thread that constructs the view.
     */
    private void init() {
        Provider.getInstance().register(this);
        ListenerRegistry.getInstance().register("PRV_DB_PL", this);
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.setLayoutManager(layoutManager);
        this.setHasFixedSize(true);
        headings = new ArrayList<>();
        playlistData = new ArrayList<>();
        handler = new Handler();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Provider.getInstance().register(this);
        ListenerRegistry.getInstance().register("PRV_DB_PL", this);
    }

    /**
     * A view off its screen leaves both registries, so the screen can go; it joins them again when
     * it is attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Provider.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister("PRV_DB_PL", this);
    }

    public void resizeToContent() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Needs an adapter, so it works only after loadPlaylists has run; e.g. 4 groups at 320 px
        // each give a height of 1280 px.
        lp.height = getAdapter().getItemCount() * PlaylistAdapter.getItemHeight();
        setLayoutParams(lp);
    }

    @Override
    public void onEvent(Object event) {
        // Any other event type would throw ClassCastException here.
        final GetDbPlaylist getDbPlaylist = (GetDbPlaylist) event;
        // Adapter changes run on this view's handler, not the thread that posted. The resize waits
        // 200 ms so the new row has been laid out and measured. Rows of a run that an earlier load
        // started are dropped: only the latest load fills the adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDbPlaylist.getLoad() != load) {
                    return;
                }
                adapter.addGroup(getDbPlaylist.getHeading(), getDbPlaylist.getMovie());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resizeToContent();
                    }
                }, 200);
            }
        }, 10);
    }

    public void loadPlaylists(ArrayList<String> headings, ArrayList<ArrayList<String>> playlistData) {
        // The inputs are copied into this view's own lists, which are then sent as extras, so
        // later changes to the caller's lists do not reach the service.
        this.headings.clear();
        this.playlistData.clear();
        this.headings.addAll(headings);
        this.playlistData.addAll(playlistData);
        // A new adapter per load drops every row of the previous load at once.
        adapter = new PlaylistAdapter(getContext());
        setAdapter(adapter);
        lastItemCount = getAdapter().getItemCount();

        Log.e("loadNextData ", "playlistdata " + this.playlistData.size());
        Log.e("loadNextData ", "playlistdata " + this.headings.size());
        Intent intent = new Intent(getContext(), GetDatabasePlaylistService.class);
        intent.putExtra("playlistdata", this.playlistData);
        intent.putStringArrayListExtra("headingList", this.headings);
        // Pre-increment makes the first load send 1 and the second send 2; an event tagged 1 that
        // arrives after the second call is discarded in onEvent.
        intent.putExtra("load", ++load);
        getContext().startService(intent);
        Log.e("Playlist", "Refreshing 6");
        Log.e("Playlist", "Refreshing 5");
    }

    private PlaylistAdapter adapter;
    private ArrayList<String> headings;
    private ArrayList<ArrayList<String>> playlistData;
    Handler handler;
    private WrapContentLinearLayoutManager layoutManager;
    private int lastItemCount = 0;
    /**
     * Number of the most recent loadPlaylists call, 0 before the first.
     */
    private int load = 0;
    private int spanCount = 2;


    @Subscribe
    public void getUpdateParticularPlaylist(PlaylistSpecificUpdate event) {
        Log.e("mockPlayListUpdate", "event triggered");
        // Each ChangeUiMovieListModel names a playlist plus media ids to add and to remove; the
        // ids are resolved to movies from the database first.
        List<ChangeUiMovieListModel> updateList = Util.checkForDataChange();
        for (ChangeUiMovieListModel item : updateList) {
            List<String> addMediaIdlist = item.getAddMediaIds();
            List<String> removeMediaIdlist = item.getRemoveMediaIds();
            ArrayList<Result> addMovieList = new ArrayList<>();
            ArrayList<Result> removeMovieList = new ArrayList<>();
            if (null != addMediaIdlist && addMediaIdlist.size() > 0) {
                addMovieList = MovieDatabase.getInstance(getContext()).getMoviesByIds(addMediaIdlist.toArray(new String[addMediaIdlist.size()]));
            }

            if (null != removeMediaIdlist && removeMediaIdlist.size() > 0) {
                removeMovieList = MovieDatabase.getInstance(getContext()).getMoviesByIds(removeMediaIdlist.toArray(new String[removeMediaIdlist.size()]));
            }
            // A heading already shown is patched in place; an unknown one becomes a new group only
            // when it has movies to add, and its removals are ignored.
            if (headings.contains(item.getPlayListName())) {
                //update the playlist
                if (addMovieList.size() > 0) {
                    adapter.addMovies(item.getPlayListName(), addMovieList);

                }
                if (removeMovieList.size() > 0) {
                    adapter.removeMovies(item.getPlayListName(), removeMovieList);
                }
            } else {
                //add new playlist
                if (addMovieList.size() > 0) {
                    adapter.addGroup(item.getPlayListName(), addMovieList);

                }
            }

        }

        // The full refresh at 200 ms redraws every row; the resize is posted 100 ms later so it
        // runs after that refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resizeToContent();
            }
        }, 300);

    }

}
