package com.google.android.exoplayer2;

/**
 * The app's own navigation event (not part of ExoPlayer): the name of the screen a reward dialog
 * button asks for, "reward" or "setting". Tracked on events.AnalyticsTracker.
 */
public final class b_2 {
    private String name;

    public void a(String name) {
        this.name = name;
    }

    public String a() {
        return name;
    }
}
