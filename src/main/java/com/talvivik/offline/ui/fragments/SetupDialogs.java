/*
 * Decides what the share entry point shows and swaps fragments to match. show() with no argument
 * loads ready-to-play movies from MovieDatabase and either offers the receive screen when there
 * are none or goes on to show(movies); show(movies) falls back to show() when handed an empty
 * list. Both routes go through showDialog, which keeps at most one dialog open per instance and
 * runs the given action after OK dismisses it. openSender starts the hotspot when the activity
 * supports it, puts SenderFragment on the back stack, then resets it and fills it with the movies.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.MovieDatabase;

import java.util.ArrayList;

/**
 * The step before sharing. With movies: tells the user the hotspot will start, then opens the
 * sending screen with them. Without downloaded movies: offers the receive screen instead.
 */
public class SetupDialogs {
    private static SetupDialogs instance;
    private Activity activity;
    private AlertDialog dialog;

    /**
     * Cached per activity: a call from a different activity replaces the instance, so the dialog
     * and fragment manager belong to the caller's activity.
     */
    public static synchronized SetupDialogs getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new SetupDialogs();
            instance.activity = activity;
        }
        return instance;
    }

    public static SetupDialogs with(Activity activity) {
        return getInstance(activity);
    }

    /**
     * No movie chosen: the downloaded movies (status -2) are offered, or receiving when none.
     */
    public void show() {
        ArrayList<Result> movies = MovieDatabase.getInstance(activity.getApplicationContext()).getMoviesByStatus(Result.READY_TO_PLAY);
        // A null list and an empty list both lead to the receive offer.
        if (movies == null || movies.isEmpty()) {
            showDialog(activity.getString(R.string.setup_no_movies), activity.getString(R.string.setup_receive), new Runnable() {
                @Override
                public void run() {
                    openReceiver();
                }
            });
        } else {
            show(movies);
        }
    }

    public void show(final ArrayList<Result> movies) {
        // Falls back to the database lookup, so an empty selection still ends at either the
        // downloaded movies or the receive offer.
        if (movies == null || movies.isEmpty()) {
            show();
            return;
        }
        // For example, with 4 movies the body is setup_send formatted with 4, and the button opens
        // the sending screen.
        showDialog(activity.getString(R.string.setup_send, movies.size()), activity.getString(R.string.setup_start), new Runnable() {
            @Override
            public void run() {
                openSender(movies);
            }
        });
    }

    private void showDialog(String text, String action, final Runnable onAction) {
        // A dialog still showing is closed first, so at most one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity, R.style.full_screen_dialog).create();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_share_simple, null);
        ((TextView) view.findViewById(R.id.share_dialog_title)).setText(R.string.setup_title);
        ((TextView) view.findViewById(R.id.share_dialog_body)).setText(text);
        Button ok = (Button) view.findViewById(R.id.share_dialog_ok);
        ok.setText(action);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the action runs, so the dialog is gone before fragments are
                // swapped.
                dialog.dismiss();
                onAction.run();
            }
        });
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Starts the hotspot and opens the sending screen with the movies.
     */
    private void openSender(ArrayList<Result> movies) {
        if (activity instanceof MoveItActivityOreo) {
            ((MoveItActivityOreo) activity).startHotspot();
        }
        // Flushes pending transactions before and after the replace, so SenderFragment's view can
        // exist by the time reset and setSelectedMovies call refresh.
        activity.getFragmentManager().executePendingTransactions();
        activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, SenderFragment.getInstance())
                .addToBackStack("s_f").commit();
        activity.getFragmentManager().executePendingTransactions();
        // reset must come first because it clears the selection; in the reverse order the new
        // movies would be dropped.
        SenderFragment.getInstance().reset();
        SenderFragment.getInstance().setSelectedMovies(movies);
    }

    private void openReceiver() {
        // No back stack entry is added, so pressing back does not undo this replace.
        activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, AdConfig.getInstance(), "r_f")
                .commit();
    }
}
