package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cast entry of a Movie. No caller reads its members; the one property keeps Jackson from
 * rejecting it as an empty bean.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Starring {
    @JsonProperty("name")
    private String name;

    public Starring() {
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
