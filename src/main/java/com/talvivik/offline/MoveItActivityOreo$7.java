/*
 * Starts sharing from the My Shares list. A ShareMain position of -1 means share the current
 * selection, and any other position means share the one movie at that position. When there is
 * something to share, it starts the hotspot, empties the static client list and passes the movies
 * to shareMovies; otherwise it asks the user to pick movies.
 */
package com.talvivik.offline;

import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.core.wifi.WifiBroadcastReceiver;
import com.talvivik.offline.download.event.ShareMain;

import java.util.ArrayList;
import java.util.Collections;

final class MoveItActivityOreo$7 implements Runnable {
    private MoveItActivityOreo activity;
    private ShareMain main;

    MoveItActivityOreo$7(MoveItActivityOreo activity, ShareMain shareMain) {
        this.activity = activity;
        this.main = shareMain;
    }

    @Override
    public final void run() {
        // Reduces to: a position is given, or the selection is non-empty; e.g. position -1 with
        // nothing selected goes to the toast branch.
        if ((this.activity.contentMainLayout.getMySharesAdapter().getSelectedMovies().size() > 0 && this.main.getPosition() == -1) || this.main.getPosition() != -1) {
            this.activity.startHotspot();
            // MoveItActivityOreo$8 runs the same three steps in the same order.
            WifiBroadcastReceiver.clientList.clear();
            if (this.main.getPosition() == -1) {
                this.activity.shareMovies(this.activity.contentMainLayout.getMySharesAdapter().getSelectedMovies());
            } else {
                // The single movie is wrapped in an ArrayList of one item, so shareMovies always
                // receives a list.
                this.activity.shareMovies(new ArrayList<>(Collections.singletonList(this.activity.contentMainLayout.getMySharesAdapter().getMovie(this.main.getPosition()))));
            }
        } else {
            // Toast length 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity.getApplicationContext(), "Select MY MOVIES to share", 0).show();
            // Nothing to send yet: the footer and the drawer come back, and the movies to choose
            // from show.
            this.activity.bottomPanel.setPanelVisibility(View.VISIBLE);
            this.activity.drawerLayout.setDrawerLockMode(0);
            this.activity.updateState(true);
        }
    }
}
