/*
 * One helper is kept per activity. Callers set the movie id, adapter position and listener, then
 * call show() or startMove(), and prepare() builds the dialog lazily. "DOWNLOAD NOW" sets the
 * stored status to 0, adds the id to the DPojoHelper queue and posts ShowHome. "REMOVE" sets
 * Result.NONE, takes the id out of the queue, reports the position and posts ShowHome. "CANCEL"
 * only closes the dialog.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;

/**
 * The dialog of a get-later movie (status -3): download it now, or remove it from get later.
 * Removal stores -1 and tells the VideoRemovedListener the adapter position it was opened for.
 */
public class MoveItHelper {
    private static MoveItHelper instance;
    private Activity activity;
    private String movieId;
    /**
     * -1 means no position is known; remove() then skips the listener.
     */
    private int position = -1;
    private VideoRemovedListener listener;
    /**
     * The built dialog is cached for reuse and cleared by setMovieId, so the next show() rebuilds
     * it.
     */
    private AlertDialog dialog;

    private MoveItHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always replaces the helper, unlike getInstance, which drops any movie id, position and
     * listener set before.
     */
    public static void init(Activity activity) {
        instance = new MoveItHelper(activity);
    }

    public static MoveItHelper getInstance(Activity activity) {
        // A different activity gets a fresh helper, losing the previous movieId, position and
        // listener.
        if (instance == null || instance.activity != activity) {
            instance = new MoveItHelper(activity);
        }
        return instance;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
        // The dialog is dropped so that the next show() rebuilds its message with the new movie's
        // title.
        this.dialog = null;
    }

    public void setMediaId(String movieId) {
        setMovieId(movieId);
    }

    public void setPosition(int position) {
        // Not reset by setMovieId, so it keeps the previous value unless it is set again.
        this.position = position;
    }

    public void setListener(VideoRemovedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the dialog for the movie set last.
     */
    public void prepare() {
        String title = "this movie";
        // A missing id or a movie the database does not know leaves the title as "this movie".
        Result movie = this.movieId == null ? null : MovieDatabase.getInstance(null).getMovieById(this.movieId);
        if (movie != null && movie.getMediaTitle() != null) {
            title = movie.getMediaTitle();
        }
        // The button handlers read movieId when clicked, not when the dialog is built.
        this.dialog = new AlertDialog.Builder(this.activity)
                .setMessage("You saved " + title + " to get later.")
                .setCancelable(true)
                .setPositiveButton("DOWNLOAD NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        download();
                    }
                })
                .setNegativeButton("REMOVE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        remove();
                    }
                })
                .setNeutralButton("CANCEL", null)
                .create();
    }

    public void show() {
        // The dialog is built on first show; repeated shows reuse the same dialog until the movie
        // id changes.
        if (this.dialog == null) {
            prepare();
        }
        this.dialog.show();
    }

    public void startMove() {
        show();
    }

    private void download() {
        // 0 falls in the range MovieDetailFragment shows as downloading.
        MovieDatabase.getInstance(null).updateStatusForMovie(this.movieId, 0);
        ArrayList<DPojo> list = new ArrayList<>();
        list.add(new DPojo(this.movieId, -1));
        // DPojoHelper takes lists, so the single id is wrapped in a one-element list.
        DPojoHelper.getInstance().add(list, true);
        Provider.getInstance().post(new ShowHome());
    }

    private void remove() {
        // The movie leaves get-later by taking the status Result.NONE.
        MovieDatabase.getInstance(null).updateStatusForMovie(this.movieId, Result.NONE);
        ArrayList<DPojo> list = new ArrayList<>();
        list.add(new DPojo(this.movieId, -1));
        // The same id is also removed from the download queue.
        DPojoHelper.getInstance().remove(list);
        // The listener is told only when both it and a position at or above 0 were set.
        if (this.listener != null && this.position >= 0) {
            this.listener.onVideoRemoved(this.position);
        }
        // ShowHome is posted on both paths, after the database and the queue have been updated.
        Provider.getInstance().post(new ShowHome());
    }
}
