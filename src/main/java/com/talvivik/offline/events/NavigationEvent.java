package com.talvivik.offline.events;

/**
 * The name of the screen a reward dialog button asks for, "reward" or "setting". Tracked on
 * AnalyticsTracker.
 */
public final class NavigationEvent {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
