package com.talvivik.offline.ui.MovieAssets;

import android.graphics.Rect;

import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

/**
 * Records the window position of the card's location view in shared Util fields;
 * SecondItemRunnable fills the second pair.
 */
final class FirstItemRunnable implements Runnable {
    private MoreLikeAdapter adapter;
    private MovieCardHolder holder;

    FirstItemRunnable(MoreLikeAdapter adapter, MovieCardHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Util.watchListBtnParams = new Rect();
        int[] position = new int[2];
        holder.movieDetails.locationView.getLocationInWindow(position);
        Log.e("Window Location ","In Adapter ONE --- PosX - "+position[0]+" PosY - "+position[1]);
        // Reset to zero and then overwritten, so the final values are the window coordinates in
        // pixels.
        Util.watchNewOneCx = 0;
        Util.watchNewOneCy = 0;
        Util.watchNewOneCx = position[0];
        Util.watchNewOneCy = position[1];
    }
}
