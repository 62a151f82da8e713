/*
 * One helper is kept per activity: callers set the movie id, then show() builds and opens a
 * one-button AlertDialog. The message adds the movie's size string when the database has it and
 * always reports free space from DataUtil in readable units.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.DataUtil;

/**
 * Tells the user that a get-later movie cannot be downloaded now: not enough free space.
 */
public class MoveItDialogHelper {
    private static MoveItDialogHelper instance;
    private Activity activity;
    private String movieId;

    private MoveItDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static MoveItDialogHelper getInstance(Activity activity) {
        // A different activity gets a fresh helper, so the dialog is never built on a stale
        // activity; the previous movieId is not carried over.
        if (instance == null || instance.activity != activity) {
            instance = new MoveItDialogHelper(activity);
        }
        return instance;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setMediaId(String movieId) {
        setMovieId(movieId);
    }

    public void show() {
        String size = "";
        // With no id, or an id the database does not know, the size part is left out; a size
        // string "700 MB" gives "...for this movie (700 MB). Free space...".
        Result movie = this.movieId == null ? null : MovieDatabase.getInstance(null).getMovieById(this.movieId);
        if (movie != null && movie.getSizestr() != null) {
            size = " (" + movie.getSizestr() + ")";
        }
        // A new dialog is built on every call, and OK has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(this.activity)
                .setMessage("Not enough free space for this movie" + size + ". Free space available: "
                        + DataUtil.getHumanReadableByteCount(DataUtil.getFreeSpace()) + ".")
                .setPositiveButton("OK", null)
                .create()
                .show();
    }
}
