/*
 * Countdown timer that drives the ad progress bar. Each tick sets the progress to the video view's
 * current position in whole seconds. On finish the bar fills to progressMax and the movie starts
 * from the saved position.
 */
package com.talvivik.offline;

import android.os.CountDownTimer;

import com.talvivik.offline.utils.Log;

final class ProgressCountDownTimer extends CountDownTimer {
    private int progressMax;
    private IntentKeys player;


    ProgressCountDownTimer(IntentKeys player, long millisInFuture, long countDownInterval, int progressMax) {
        // The tick interval is always 1000 ms, whatever countDownInterval is passed.
        super(millisInFuture, 1000L);
        this.player = player;
        this.progressMax = progressMax;
    }

    public final void onFinish() {
        Log.e("Timer.......", " finish at " + this.player.elapsedSeconds);
        this.player.adProgress.setProgress(this.progressMax);
        this.player.startPosition = this.player.savedPosition;
        // 0 is View.VISIBLE, so the movie starts only while the progress bar is still shown.
        if (this.player.adProgress.getVisibility() == 0) {
            this.player.startMovie();
        }

    }

    public final void onTick(long millisUntilFinished) {
        this.player.elapsedSeconds = (int) this.player.videoView.getCurrentPosition() / 1000;
        Log.e("Timer.......", " " + this.player.elapsedSeconds);
        this.player.adProgress.setProgress(this.player.elapsedSeconds);
    }
}
