/*
 * Runs on each tick of the Timer started by LoopAnalytics.upload. In the background it cancels
 * that Timer, which ends all later ticks. In the foreground it uploads through AnalyticsHelper
 * only while the ShareGroupProgressPanel instance exists and is showing and Util.checkWifiPeer()
 * returns false.
 */
package com.talvivik.offline.utils;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.AnalyticsHelper;
import com.talvivik.offline.ui.ShareGroupProgressPanel;

import java.util.Timer;
import java.util.TimerTask;

public final class AnalyticsUploadTask extends TimerTask {

    final LoopAnalytics loopAnalytics;
    public AnalyticsUploadTask(LoopAnalytics loopAnalytics) {
        this.loopAnalytics =loopAnalytics;
    }
    public final void run() {
        if (Util.isAppIsInBackground(TalvivikApplication.appContext)) {
            Log.e("agl", "Analytics cancel time:" + System.currentTimeMillis());


            // A null Timer means there is nothing to cancel; after cancel, ticks resume only if
            // upload() starts a new Timer.
            Timer timer = loopAnalytics.getAnalytics();
            if (timer == null) {
                return;
            }

            timer.cancel();
        } else {
            Log.e("agl", "Analytics upload time:" + System.currentTimeMillis());

            if (ShareGroupProgressPanel.getInstance() != null) {
                ShareGroupProgressPanel progressPanel = ShareGroupProgressPanel.getInstance();
                if (progressPanel.isShowing()) {
                    if (!Util.checkWifiPeer()) {
                        AnalyticsHelper.getInstance().upload(TalvivikApplication.appContext);
                    }
                }
            }

        }
    }
}
