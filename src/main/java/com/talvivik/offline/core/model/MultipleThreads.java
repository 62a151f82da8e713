package com.talvivik.offline.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the saved video list read by DataUtil.getVideos; the segment text is decoded there.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MultipleThreads {
    @JsonProperty("segment")
    private String segment;

    public MultipleThreads() {
    }

    @JsonProperty("segment")
    public String getSegment() {
        return segment;
    }

    @JsonProperty("segment")
    public void setSegment(String segment) {
        this.segment = segment;
    }
}
