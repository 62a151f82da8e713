package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One language filter of the config (filters.language). The key is "<language>-<industry>", e.g.
 * "hindi-bollywood"; the filter turns it into the keyword text "hindi@_@ bollywood#_#".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Language {
    @JsonProperty("key")
    private String key;
    @JsonProperty("title")
    private String title;

    public Language() {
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
