/*
 * Jackson bean whose fields map to the JSON keys of the same name; unknown keys are ignored and
 * missing ones stay null. LogUploader builds one with a random UUID id, type "transfer", the CSV
 * line as value and the current timestamp as date.
 */
package com.talvivik.offline.storage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One analytics/log row: id, type, the CSV line (value) and its date. The JSON keys id, type,
 * value and date go from phone to phone (/userlogcsvpeer, /sendlogcsvpeer).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CsvStore {
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;
    /**
     * The date is kept as the String it was given; nothing here parses or checks it.
     */
    @JsonProperty("date")
    private String date;

    public CsvStore() {
    }

    /**
     * The parameters are all Strings in the order id, type, value, date, so a swapped argument
     * still compiles.
     */
    public CsvStore(String id, String type, String value, String date) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.date = date;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
    }
}
