package com.talvivik.offline.ui.AgentSearch.model;

/**
 * A choice in the offline movie centre search: a state, or a region of a state.
 */
public class LocationOption {
    private String state;
    private String region;

    public LocationOption() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
