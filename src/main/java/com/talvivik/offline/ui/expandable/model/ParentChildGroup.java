package com.talvivik.offline.ui.expandable.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A group of an expandable list, read and written by ParentChildJson (which has no users).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParentChildGroup {
    @JsonProperty("title")
    private String title;

    public ParentChildGroup() {
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
