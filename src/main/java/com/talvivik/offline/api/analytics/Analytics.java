/*
 * Plain Jackson bean of five string fields, each bound to the JSON key of the same short name
 * through @JsonProperty and read or written through its getter and setter.
 */
package com.talvivik.offline.api.analytics;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Has no ignoreUnknown setting, so with Jackson's default configuration a JSON object carrying any
 * other key fails to parse.
 */
public class Analytics {
    @JsonProperty("av")
    private String av;
    @JsonProperty("pid")
    private String pid;
    @JsonProperty("tb")
    private String tb = null;
    @JsonProperty("upid")
    private String upid;
    @JsonProperty("v")
    private String v;

    public Analytics() {
    }

    public String getAv() {
        return this.av;
    }

    public String getPid() {
        return this.pid;
    }

    public String getTb() {
        return this.tb;
    }

    public String getUpid() {
        return this.upid;
    }

    public String getV() {
        return this.v;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public void setV(String v) {
        this.v = v;
    }
}
