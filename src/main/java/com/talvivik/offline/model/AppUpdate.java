/*
 * Maps the app update response: version codes, an APK URL, a force-update value, a timestamp,
 * several string values under keys such as medialist and analytics, a list of Extra entries and a
 * FilterOption. Jackson binds each key named in @JsonProperty to its member and ignores any other
 * key. Every scalar value, version codes included, is kept as a String, so a numeric comparison of
 * versions needs parsing first.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUpdate {
    /**
     * extra and filters are private, so Jackson reaches them through the annotated accessors
     * below; the remaining fields are public and can also be written directly.
     */
    @JsonProperty("extra")
    private ArrayList<Extra> extra;
    @JsonProperty("filters")
    private FilterOption filters;
    @JsonProperty("minversion_code")
    public String minversion_code;
    @JsonProperty("medialist")
    public String medialist;
    @JsonProperty("agentlist")
    public String agentlist;
    /**
     * Stored as whatever string the server sends, and this class does not read it as true or
     * false.
     */
    @JsonProperty("force_update")
    public String force_update;
    @JsonProperty("mediaplaylist")
    public String mediaplaylist;
    @JsonProperty("mediaplaylistbyid")
    public String mediaplaylistbyid;
    @JsonProperty("analytics")
    public String analytics;
    @JsonProperty("timestamp")
    public String timestamp;
    @JsonProperty("app_version")
    public String app_version;
    @JsonProperty("campaignlisting")
    public String campaignlisting;
    @JsonProperty("version_code")
    public String version_code;
    /**
     * Kept as an unparsed string, with no URL checks here.
     */
    @JsonProperty("apk_url")
    public String apk_url;

    public String getAgentlist() {
        return agentlist;
    }

    public String getAnalytics() {
        return analytics;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getCampaignlisting() {
        return campaignlisting;
    }

    @JsonProperty("extra")
    public ArrayList<Extra> getExtra() {
        // When no list was set, a new empty list is returned without being stored, so each call
        // gives a fresh list until setExtra runs, and callers never receive null.
        return extra==null?new ArrayList<Extra>():extra;
    }

    @JsonProperty("filters")
    public FilterOption getFilters() {
        // Unlike getExtra, this returns null when the response had no filters key.
        return filters;
    }

    public String getForce_update() {
        return force_update;
    }

    public String getMedialist() {
        return medialist;
    }

    public String getMediaplaylist() {
        return mediaplaylist;
    }

    public String getMediaplaylistbyid() {
        return mediaplaylistbyid;
    }

    public String getMinversion_code() {
        return minversion_code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setAgentlist(String agentlist) {
        this.agentlist = agentlist;
    }

    public void setAnalytics(String analytics) {
        this.analytics = analytics;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setCampaignlisting(String campaignlisting) {
        this.campaignlisting = campaignlisting;
    }

    @JsonProperty("extra")
    public void setExtra(ArrayList<Extra> extra) {
        this.extra = extra;
    }

    @JsonProperty("filters")
    public void setFilters(FilterOption filters) {
        this.filters = filters;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public void setMedialist(String medialist) {
        this.medialist = medialist;
    }

    public void setMediaplaylist(String mediaplaylist) {
        this.mediaplaylist = mediaplaylist;
    }

    public void setMediaplaylistbyid(String mediaplaylistbyid) {
        this.mediaplaylistbyid = mediaplaylistbyid;
    }

    public void setMinversion_code(String minversion_code) {
        this.minversion_code = minversion_code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
