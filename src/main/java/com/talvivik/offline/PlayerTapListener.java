/*
 * Maps numbered media controller events to player actions. 9 reloads the current movie from a new
 * bundle, and 8 reloads from the initial arguments after 500 ms. 4 is the back action, and 3
 * updates counts, posts the movie for share-play and closes the player. 6 sends a plain-text share
 * intent, 2 pauses, and 5 shows a reset share panel and pauses. 7 and any other number do nothing.
 * Reloads run as posted runnables on the player's handler, after this callback returns.
 */
package com.talvivik.offline;

import android.content.Intent;
import android.os.Bundle;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.SharePlayMovie;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.ui.screens.PlayerOverlay;
import com.talvivik.offline.ui.fragments.SharePanel;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.widget.media.widget.MediaController;

import java.util.ArrayList;

final class PlayerTapListener implements MediaController.PlayerEventListener {
    final IntentKeys player;


    PlayerTapListener(IntentKeys player) {
        this.player = player;
    }

    public final void onTap(int event) {
        // The watched status is set before serialising, so the one-element JSON list under
        // MOVIE_LIST_KEY carries the current position.
        if (event == 9) {
            Log.e("aplayer", "-38 lastposition " + MediaController.lastposition);
            this.player.movie.setWatchedstatus(MediaController.lastposition);
            ArrayList movies = new ArrayList();
            movies.add(this.player.movie);
            Bundle bundle = new Bundle();
            final String moviesJson = MovieJson.createJsonString(movies);
            bundle.putString(IntentKeys.MOVIE_LIST_KEY, moviesJson);
            this.player.handler.post(new SendBundleRunnable(this, bundle));
        } else if (event == 8) {
            this.player.handler.postDelayed(new ReinitPlaybackRunnable(this), 500L);
        } else if (event == 4) {
            // Event 4 follows the back key in PlayerKeyListener with three differences. It also
            // checks videoView for null, it does not pause when showing the overlay, and it
            // schedules the exit flag only in the overlay branch.
            String title = this.player.movie.getMediaTitle();

            try {
                Log.e("aplayer", " Back " + title);
                if (this.player.movie != null && this.player.videoView != null) {
                    this.player.movie.setWatchedstatus(MediaController.lastposition);
                    if (IntentKeys.contentStarted) {

                        if (UserService.retrieveConfig("exit" + title) == null) {
                            Log.e("EXIT ", " NULL " + this.player.movie.getMediaTitle() + " ++ " + title);
                            UserService.saveConfig("exit" + title, "false");
                        }

                        if (this.player.videoView.SharePlayerVisibility() == 0) {
                            PlayerOverlay.getInstance(this.player.context).setCancelable(Boolean.valueOf(false));
                            PlayerOverlay.getInstance(this.player.context).show();
                            PlayerOverlay.getInstance(this.player.context).setSource(title, "player_start");
                            PlayerOverlay.getInstance(this.player.context).setMovie(this.player.movie);
                            this.player.handler.postDelayed(new SaveExitTagRunnable(this, title), 500L);
                        } else {

                            this.player.openDetailsOnDismiss = true;
                            this.player.dialog.dismiss();
                        }

                    } else {
                        this.player.openDetailsOnDismiss = true;
                        this.player.dialog.dismiss();
                    }
                } else {
                    this.player.openDetailsOnDismiss = true;
                    this.player.dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (event == 3) {
            // Same watch-count step as the dismiss listener: a missing per-title entry becomes 1,
            // otherwise the stored value plus one is written back, so 2 becomes 3.
            if (UserService.retrievePerticularCount(this.player.movie.getMediaTitle() + "_watchCnt") == null) {
                UserService.savePerticularCount(this.player.movie.getMediaTitle() + "_watchCnt", "1");
                this.player.watchCount = Integer.parseInt(UserService.retrievePerticularCount(this.player.movie.getMediaTitle() + "_watchCnt"));
                Log.e("PlayerBack null"," How many times watched" + this.player.watchCount);
            } else {
                this.player.watchCount = Integer.parseInt(UserService.retrievePerticularCount(this.player.movie.getMediaTitle() + "_watchCnt"));
                this.player.watchCount = this.player.watchCount + 1;
                Log.e("PlayerBack not null"," How many times watched" + this.player.watchCount);
                UserService.savePerticularCount(this.player.movie.getMediaTitle() + "_watchCnt", String.valueOf(this.player.watchCount));
            }

            if (UserService.retrievePerticularCount(this.player.movie.getMediaTitle() + "_shareCnt") != null)
                this.player.shareCount = Integer.parseInt(UserService.retrievePerticularCount(this.player.movie.getMediaTitle() + "_shareCnt"));

            String title = this.player.movie.getMediaTitle();
            // Unlike the back path, the exit flag is set to true right away, before the movie is
            // posted for share-play and the player closes.
            UserService.saveConfig("exit" + title, "true");
            ArrayList movies = new ArrayList();
            movies.add(this.player.movie);
            Provider.getInstance().post(new SharePlayMovie(movies));
            this.player.close();
        } else if (event == 6) {
            // The share text puts the title in double quotes between the message_part1 and
            // message_part2 string resources.
            final String shareText = this.player.dialog.getContext().getResources().getString(R.string.message_part1) + "\"" + this.player.movie.getMediaTitle() + "\"" + this.player.dialog.getContext().getResources().getString(R.string.message_part2);
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            shareIntent.setType("text/plain");
            this.player.dialog.getContext().startActivity(shareIntent);
        } else if (event != 7) {
            if (event == 2) {
                this.player.videoView.pause();
            } else if (event == 5) {
                // The share panel is reset before it is shown, and the video pauses behind it.
                SharePanel.getInstance(this.player.context).reset();
                SharePanel.getInstance(this.player.context).show();
                this.player.videoView.pause();
            }
        }
    }
}
