/*
 * Records where a card's watch-list button sits in its window: getLocationInWindow fills x at
 * index 0 and y at index 1, which become Util.watchNewOneCx and Util.watchNewOneCy.
 * Util.watchListBtnParams is replaced by an empty Rect at the same time.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.graphics.Rect;

import com.talvivik.offline.utils.Util;

final class WatchPositionOneRunnable implements Runnable {

    private MoreLikeShareAdapter adapter;
    private MovieCardTransHolder holder;

    WatchPositionOneRunnable(MoreLikeShareAdapter adapter, MovieCardTransHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Util.watchListBtnParams = new Rect();
        int posXOne = 0;
        int posYOne = 0;
        int[] location = new int[2];
        holder.movieDetails.watchListButton.getLocationInWindow(location);

        posXOne = location[0];
        posYOne = location[1];
        com.talvivik.offline.utils.Log.e("Window Location ","In Adapter ONE ---" +" PosX - "+posXOne +" PosY - "+posYOne);
        Util.watchNewOneCx = 0;
        Util.watchNewOneCy = 0;
        Util.watchNewOneCx = posXOne;
        Util.watchNewOneCy = posYOne;
    }

}
