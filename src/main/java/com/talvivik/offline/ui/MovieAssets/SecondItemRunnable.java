/*
 * Measures where the card's location view sits in its window when run, and stores that x/y pair in
 * static Util fields that other code reads.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.graphics.Rect;

import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

/**
 * Same as FirstItemRunnable but fills the second coordinate pair, and it alone sets
 * Util.cordinateSet to true.
 */
final class SecondItemRunnable implements Runnable {
    private MoreLikeAdapter adapter;
    private MovieCardHolder holder;

    SecondItemRunnable(MoreLikeAdapter adapter, MovieCardHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Util.watchListBtnParams = new Rect();
        int[] position = new int[2];
        // getLocationInWindow writes x into position[0] and y into position[1], in pixels from the
        // window's top-left corner.
        holder.movieDetails.locationView.getLocationInWindow(position);
        Log.e("Window Location ","In Adapter TWO --- PosX - "+position[0]+" PosY - "+position[1]);
        Util.watchNewTwoCx = 0;
        Util.watchNewTwoCy = 0;
        Util.watchNewTwoCx = position[0];
        Util.watchNewTwoCy = position[1];
        // Set only after both Two coordinates have been stored.
        Util.cordinateSet = true;
    }
}
