/*
 * Carries advertisement settings for a Movie: an id, a duration, a position string and a skip
 * flag. Jackson binds them from JSON and ignores unknown keys.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Advertisement {
    private String advid;
    /**
     * duration and skip are primitives, so absent keys leave them at 0 and false, not null.
     */
    private long duration;
    private String position;
    private boolean skip;

    public String getAdvid() {
        return advid;
    }

    public long getDuration() {
        return duration;
    }

    public String getPosition() {
        return position;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
