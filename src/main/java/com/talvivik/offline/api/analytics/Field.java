/*
 * Holds three string values under the JSON keys k, t and v; Topic keeps a list of these.
 */
package com.talvivik.offline.api.analytics;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Field {
    @JsonProperty("k")
    private String k;
    @JsonProperty("t")
    private String t;
    @JsonProperty("v")
    private String v;

    public Field() {
    }

    /**
     * Sets all three values at once for building instances in code; Jackson parsing uses the
     * no-argument constructor and the setters instead.
     */
    public Field(String k, String t, String v) {
        this.k = k;
        this.t = t;
        this.v = v;
    }

    public String getK() {
        return this.k;
    }

    public String getT() {
        return this.t;
    }

    public String getV() {
        return this.v;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setV(String v) {
        this.v = v;
    }
}
