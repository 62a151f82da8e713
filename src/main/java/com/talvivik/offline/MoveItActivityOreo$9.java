/*
 * Refreshes movie counts after a media change. It reloads the detail fragment's movies if one
 * exists, recounts all movies into Util.TotalMoviesCount and stores the count under "MoviesCount".
 * It then shows the stored value in the video count label and rebuilds the navigation menu through
 * updateMenu.
 */
package com.talvivik.offline;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.MovieDetailFragment;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$9 implements Runnable {
    private MoveItActivityOreo activity;

    MoveItActivityOreo$9(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The static instance is null-checked, so refreshMovies is called only when a detail
        // fragment exists.
        if (MovieDetailFragment.getInstance() != null) {
            MovieDetailFragment.getInstance().refreshMovies();
        }
        Log.e("USB_MEDIA_COUNT  ", " " + Util.USB_MEDIA_COUNT);
        Util.TotalMoviesCount = MovieDatabase.getInstance(TalvivikApplication.appContext).countAllMovies();
        Log.e("TotalMoviesCount ", "" + Util.TotalMoviesCount);
        UserService.saveInt("MoviesCount", Util.TotalMoviesCount);
        // The label shows the value read back from UserService rather than the fresh count; a
        // stored value below zero leaves the label unchanged.
        if (UserService.retrieveInt("MoviesCount") >= 0) {
            Log.e("MoviesCount", " show home " + UserService.retrieveInt("MoviesCount"));
            this.activity.videoCntTxt.setText(UserService.retrieveInt("MoviesCount") + " " + this.activity.getString(R.string.videos));
        }
        MoveItActivityOreo moveItActivityOreo = this.activity;
        moveItActivityOreo.updateMenu(this.activity.navigationView.getMenu());
    }
}
