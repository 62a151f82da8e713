/*
 * Displays movie results and answers a ShareUser event on the Provider bus by posting a ShareFile
 * event built from the list last passed to setItems. Each constructor calls init before returning,
 * which matters because setItems forwards to the adapter that init creates.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.download.event.ShareUser;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Two-column vertical movie grid. setItems passes the list to MoreLikeAdapter and keeps it in
 * the items field.
 */
public class AssetsMoreLikeShareRecycleView extends RecyclerView {
    private MoreLikeAdapter adapter;
    private final String category = "MOVIE";
    private LinearLayoutManager layoutManager;
    private ArrayList<Result> items = new ArrayList<>();

    public AssetsMoreLikeShareRecycleView(Context context) {
        super(context);
        init();
    }

    public AssetsMoreLikeShareRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AssetsMoreLikeShareRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        // The value this returns is not used here, so the grid keeps the fixed span of 2 set on
        // the next line.
        Util.calculateNoOfColumns(getContext());
        layoutManager = new GridLayoutManager(getContext(), 2);
        // GridLayoutManager is a LinearLayoutManager, so it fits this field, and VERTICAL makes
        // rows scroll downward with the two spans side by side.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);

        adapter = new MoreLikeAdapter(getContext());
        setAdapter(adapter);
    }




    public final void setItems(ArrayList<Result> arrayList) {
        // The caller's list object is stored, not a copy, so later changes the caller makes to it
        // appear in what shareFile posts.
        this.items = arrayList;
        this.adapter.setMovies(arrayList);
    }

    @Subscribe
    public void shareFile(ShareUser shareUser) {
        // The outgoing event pairs the stored items with the clients carried by the incoming
        // ShareUser event.
        Provider.getInstance().post(new ShareFile(this.items, shareUser.getClients()));
    }
}
