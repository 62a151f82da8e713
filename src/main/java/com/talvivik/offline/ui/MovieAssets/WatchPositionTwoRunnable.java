/*
 * Stores the window position of a card's watch-list button in Util.watchNewTwoCx and
 * Util.watchNewTwoCy, read from getLocationInWindow with x at index 0 and y at index 1, and
 * replaces Util.watchListBtnParams with an empty Rect.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.graphics.Rect;

import com.talvivik.offline.utils.Util;

final class WatchPositionTwoRunnable implements Runnable {

    private MoreLikeShareAdapter adapter;
    private MovieCardTransHolder holder;

    WatchPositionTwoRunnable(MoreLikeShareAdapter adapter, MovieCardTransHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        Util.watchListBtnParams = new Rect();
        int posXTwo = 0;
        int posYTwo = 0;
        int[] location = new int[2];

        holder.movieDetails.watchListButton.getLocationInWindow(location);
        posXTwo = location[0];
        posYTwo = location[1];

        com.talvivik.offline.utils.Log.e("Window Location ","In Adapter TWO ---" +" PosX - "+posXTwo +" PosY - "+posYTwo);
        Util.watchNewTwoCx = 0;
        Util.watchNewTwoCy = 0;
        Util.watchNewTwoCx = posXTwo;
        Util.watchNewTwoCy = posYTwo;
        // cordinateSet is raised only here, after the second pair of coordinates is stored.
        Util.cordinateSet = true;
    }

}
