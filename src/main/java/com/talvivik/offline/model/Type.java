package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One type (genre) filter of the config (filters.type). The key is the genre name, e.g. "drama";
 * the filter turns it into the keyword text "drama#@_#@".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Type {
    @JsonProperty("key")
    private String key;
    @JsonProperty("title")
    private String title;

    public Type() {
    }

    @JsonProperty("key")
    public String getKey() {
        return key;
    }

    @JsonProperty("key")
    public void setKey(String key) {
        this.key = key;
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
