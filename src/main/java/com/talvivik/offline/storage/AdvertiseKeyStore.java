/*
 * Jackson bean: each field maps to the JSON key of the same name, unknown keys are ignored, and
 * missing keys leave the field null. Jackson uses the empty constructor and then the setters. Code
 * that builds a row directly uses the four-argument constructor in the order key, value,
 * uniquekey, status.
 */
package com.talvivik.offline.storage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of AdvertiseKeyDb: key, value (an AdvertiseRecord as JSON), unique key and status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertiseKeyStore {
    @JsonProperty("key")
    private String key;
    @JsonProperty("value")
    private String value;
    @JsonProperty("uniquekey")
    private String uniquekey;
    @JsonProperty("status")
    private String status;

    public AdvertiseKeyStore() {
    }

    /**
     * All four parameters are Strings, so swapping uniquekey and status still compiles but puts
     * the values in the wrong fields.
     */
    public AdvertiseKeyStore(String key, String value, String uniquekey, String status) {
        this.key = key;
        this.value = value;
        this.uniquekey = uniquekey;
        this.status = status;
    }

    @JsonProperty("key")
    public String getKey() {
        return key;
    }

    @JsonProperty("key")
    public void setKey(String key) {
        this.key = key;
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }

    @JsonProperty("uniquekey")
    public String getUniquekey() {
        return uniquekey;
    }

    @JsonProperty("uniquekey")
    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }
}
