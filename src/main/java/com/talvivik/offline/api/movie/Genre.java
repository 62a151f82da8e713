/*
 * Jackson bean that holds a single name string; unknown keys in a genre object are ignored, so
 * extra fields from the server do not fail the parse.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One genre of a movie ("genre":[{"name":"Drama"}]). Serializable because Result is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Genre implements Serializable {
    /**
     * The annotation on the field and on both accessors binds the same "name" key whichever way
     * Jackson reaches the value.
     */
    @JsonProperty("name")
    private String name;

    public Genre() {
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }
}
