/*
 * Maps one reward activity entry from JSON with Jackson, reading the keys "ActivityName",
 * "MaxPoints", "Points" and "type" into string fields and ignoring any other keys.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys not listed below are skipped, so extra fields in the source JSON do not fail
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardDatadetail {

    @JsonProperty("ActivityName")
    private String activityName;
    /**
     * MaxPoints and Points are kept as strings, so any numeric use of them must parse them first.
     */
    @JsonProperty("MaxPoints")
    private String maxpoints;
    @JsonProperty("Points")
    private String points;
    @JsonProperty("type")
    private String type;

    @JsonProperty("ActivityName")
    public String getActivityName() {
        return activityName;
    }

    @JsonProperty("MaxPoints")
    public String getMaxpoints() {
        return maxpoints;
    }

    @JsonProperty("Points")
    public String getPoints() {
        return points;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("ActivityName")
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @JsonProperty("MaxPoints")
    public void setMaxpoints(String maxpoints) {
        this.maxpoints = maxpoints;
    }

    @JsonProperty("Points")
    public void setPoints(String points) {
        this.points = points;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }
}
