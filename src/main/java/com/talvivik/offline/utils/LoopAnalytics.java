/*
 * Holds the Timer that runs AnalyticsUploadTask every 10,000 ms, so the task can cancel it.
 */
package com.talvivik.offline.utils;

import java.util.Timer;
import java.util.TimerTask;

public final class LoopAnalytics {

    private Timer analytics;

    public final Timer getAnalytics() {
        return analytics;
    }

    public final void setAnalytics(Timer analytics) {
        this.analytics = analytics;
    }


    public final void upload() {

        Timer timer = new Timer("timer", false);
        // The first run is immediate, and each call overwrites the stored Timer without cancelling
        // an earlier one.
        timer.scheduleAtFixedRate((TimerTask)(new AnalyticsUploadTask(this)), 0L, 10000L);
        this.analytics = timer;
    }

}
