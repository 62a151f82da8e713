/*
 * Pairs a key string with a list of Field entries read from JSON key f, ignoring any other keys
 * during parsing.
 */
package com.talvivik.offline.api.analytics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class Topic {
    /**
     * Null until setF is called or the parsed JSON contains f.
     */
    @JsonProperty("f")
    private List<Field> f = null;
    @JsonProperty("key")
    private String key;

    public Topic() {
    }

    public List<Field> getF() {
        return this.f;
    }

    public String getKey() {
        return this.key;
    }

    public void setF(List<Field> f) {
        this.f = f;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
