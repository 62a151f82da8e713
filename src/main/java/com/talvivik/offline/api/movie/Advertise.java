/*
 * Carries one advertisement entry parsed from JSON, plus local playback state that Jackson does
 * not map by annotation: a file path, a serial, a seen flag and a chunk number. All JSON-sourced
 * values, including dates, durations and times, stay as strings. setChunk_no is the only method
 * that computes anything: it reads mediaAdsStartTime and divides it by an interval, so
 * setMediaAdsStartTime has to be called first for the chunk to reflect the start time.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class Advertise {
    @JsonProperty("ads_data")
    private String adsData;
    @JsonProperty("ads_duration")
    private String adsDuration;
    @JsonProperty("ads_id")
    private String adsId;
    @JsonProperty("ads_size")
    private String adsSize;
    @JsonProperty("ads_title")
    private String adsTitle;
    @JsonProperty("ads_type")
    private String adsType;
    @JsonProperty("description")
    private String description;
    @JsonProperty("end_date")
    private String enddate;
    @JsonProperty("is_free")
    private String isfree;
    @JsonProperty("media_ads_skip_flag")
    private String mediaAdsSkipFlag;
    @JsonProperty("media_ads_skip_time")
    private String mediaAdsSkipTime;
    @JsonProperty("media_ads_start_time")
    private String mediaAdsStartTime;
    @JsonProperty("media_id")
    private String mediaId;
    @JsonProperty("start_date")
    private String startdate;
    /**
     * The getter and both setters work on this same map; setAdditionalProperties swaps in the
     * caller's map itself, so later setAdditionalProperty calls write into that map, and passing
     * null makes those calls throw NullPointerException.
     */
    private Map<String, Object> additionalProperties = new HashMap();
    private String path;
    private String serial;
    private boolean isSeen;
    private int chunk_no;

    public Advertise() {
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getAdsData() {
        return this.adsData;
    }

    public String getAdsDuration() {
        return this.adsDuration;
    }

    public String getAdsId() {
        return this.adsId;
    }

    public String getAdsSize() {
        return this.adsSize;
    }

    public String getAdsTitle() {
        return this.adsTitle;
    }

    public String getAdsType() {
        return this.adsType;
    }

    public int getChunk_no() {
        return this.chunk_no;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEnddate() {
        return this.enddate;
    }

    public String getIsfree() {
        return this.isfree;
    }

    public String getMediaAdsSkipFlag() {
        return this.mediaAdsSkipFlag;
    }

    public String getMediaAdsSkipTime() {
        return this.mediaAdsSkipTime;
    }

    public String getMediaAdsStartTime() {
        return this.mediaAdsStartTime;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public String getPath() {
        return this.path;
    }

    public String getSerial() {
        return this.serial;
    }

    public String getStartdate() {
        return this.startdate;
    }

    public boolean isSeen() {
        return this.isSeen;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAdsData(String adsData) {
        this.adsData = adsData;
    }

    public void setAdsDuration(String adsDuration) {
        this.adsDuration = adsDuration;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsSize(String adsSize) {
        this.adsSize = adsSize;
    }

    public void setAdsTitle(String adsTitle) {
        this.adsTitle = adsTitle;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    /**
     * The argument is an interval, not the chunk: the result is the start time divided by it with
     * integer division, for example start "95" and interval 30 give chunk 3, and "29" with 30
     * gives 0.
     */
    public void setChunk_no(int interval) {
        // A null or empty start time yields chunk 0; any other text must parse as an int or
        // Integer.parseInt throws NumberFormatException, and an interval of 0 throws
        // ArithmeticException.
        if (this.mediaAdsStartTime != null && this.mediaAdsStartTime.length() > 0) {
            this.chunk_no = Integer.parseInt(this.mediaAdsStartTime) / interval;
        } else {
            this.chunk_no = 0;
        }

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public void setMediaAdsSkipFlag(String skipFlag) {
        this.mediaAdsSkipFlag = skipFlag;
    }

    public void setMediaAdsSkipTime(String skipTime) {
        this.mediaAdsSkipTime = skipTime;
    }

    public void setMediaAdsStartTime(String mediaAdsStartTime) {
        this.mediaAdsStartTime = mediaAdsStartTime;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Only sets this local flag; nothing here resets it, so an entry stays seen until
     * setSeen(false) is called.
     */
    public void setSeen(boolean seen) {
        this.isSeen = seen;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }
}
