/*
 * Handles hardware keys while the player dialog is showing. Back either opens the exit overlay or
 * dismisses the dialog toward the detail page. Volume up and down adjust the audio. Every event
 * returns true, so the dialog's own key handling never runs.
 */
package com.talvivik.offline;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.ui.screens.PlayerOverlay;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.widget.media.widget.MediaController;

final class PlayerKeyListener implements DialogInterface.OnKeyListener {
    private IntentKeys player;

    PlayerKeyListener(IntentKeys player) {
        this.player = player;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        String title;
        // Each press acts once, on key down; the key up is only consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
        // Key code 4 is back. If content has started and SharePlayerVisibility returns 0, the
        // video pauses behind the non-cancelable exit overlay. Otherwise openDetailsOnDismiss is
        // set and the dialog is dismissed, so the dismiss listener opens the detail page.
        if (keyCode == 4) {
            title = this.player.movie.getMediaTitle();
            try {
                Log.e("PlayerBack 1"," Movie Name "+title);

                if (this.player.movie != null) {

                    this.player.movie.setWatchedstatus(MediaController.lastposition);
                    if (IntentKeys.contentStarted) {
                        // Titles with no exit flag get false here. SaveExitFlagRunnable sets it to
                        // true 500 ms later.
                        if (UserService.retrieveConfig("exit" + title) == null) {
                            Log.e("EXIT ", " NULL " + this.player.movie.getMediaTitle() + " ++ " + title);
                            UserService.saveConfig("exit" + title, "false");
                        }
                        Log.e("EXIT ", " POPUP " + this.player.movie.getMediaTitle() + " ++ " + title);

                        if (this.player.videoView.SharePlayerVisibility() == 0) {
                            PlayerOverlay.getInstance(this.player.context).setCancelable(Boolean.valueOf(false));
                            PlayerOverlay.getInstance(this.player.context).show();
                            PlayerOverlay.getInstance(this.player.context).setSource(title, "player_start");
                            PlayerOverlay.getInstance(this.player.context).setMovie(this.player.movie);
                            this.player.videoView.pause();

                        } else {
                            this.player.openDetailsOnDismiss = true;
                            this.player.dialog.dismiss();

                        }
                        // Once content has started, the exit flag is scheduled in both branches,
                        // whether the overlay was shown or the dialog dismissed.
                        this.player.handler.postDelayed(new SaveExitFlagRunnable(this, title), 500L);
                    } else {
                        Log.e("EXIT ", " done 1" + title);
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
        } else if (keyCode == 24) {
            AudioManager audioManager = (AudioManager) TalvivikApplication.appContext.getSystemService("audio");
            audioManager.adjustVolume(1, 3);
        } else if (keyCode == 25) {
            AudioManager audioManager = (AudioManager) TalvivikApplication.appContext.getSystemService("audio");
            audioManager.adjustVolume(-1, 3);
        }

        return true;
    }
}
