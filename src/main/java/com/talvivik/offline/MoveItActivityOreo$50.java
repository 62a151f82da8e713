/*
 * Sets the watchlist entry in the navigation menu to its title followed by a bracketed movie
 * count.
 */
package com.talvivik.offline;

import android.view.Menu;
import android.view.MenuItem;

import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$50 implements Runnable {
    private MoveItActivityOreo activity;
    private Menu menu;

    MoveItActivityOreo$50(MoveItActivityOreo activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public final void run() {
        // A null menu leaves the entry as it was.
        if (this.menu != null) {
            MenuItem findItem = this.menu.findItem(R.id.nav_my_videos);
            // The count adds active movies in the database to Util.USB_MEDIA_COUNT, e.g. 5 active
            // and 2 USB items give "[7]".
            findItem.setTitle(this.activity.getString(R.string.my_watchlist) + "  [" + (MovieDatabase.getInstance(this.activity).countActiveMovies() + Util.USB_MEDIA_COUNT) + "]");
        }
    }
}
