/*
 * Holds one media item as Jackson reads it from JSON: the @JsonProperty fields take the listed
 * keys, and unknown keys are dropped. The unannotated fields mode, download, watchedstatus, status
 * and imageloaded start at Java defaults, except status, which starts at -1, and other code sets
 * them. Several list getters return a fresh empty list instead of null, and getSizestr returns an
 * empty string for null. Two instances are equal exactly when their media ids match, and hashCode
 * follows the same id, so the class can be used as a key in sets and maps.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With ignoreUnknown set, Jackson skips JSON keys that match no property instead of throwing, so
 * the payload can carry extra fields without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result implements Serializable {

    /**
     * These five constants are final and negative, so their values never collide with PLAY to
     * CANCEL, which start at 0.
     */
    public static final int NONE = -1;
    public static final int READY_TO_PLAY = -2;
    public static final int GET_LATER_AVAILABLE = -3;
    public static final int STORAGE = -4;
    public static final int WATCHLIST = -5;

    /**
     * PLAY, PROGRESS, SELECT and CANCEL are not final, so any code can reassign them; the values 0
     * to 3 hold only until something does.
     */
    public static int PLAY = 0;
    public static int PROGRESS = 1;
    public static int SELECT = 2;
    public static int CANCEL = 3;

    @JsonProperty("media_id")
    private String mediaId;

    @JsonProperty("media_master_id")
    private String mediaMasterId;

    @JsonProperty("media_category_id")
    private String mediaCategoryId;

    @JsonProperty("media_category_title")
    private String mediaCategoryTitle;

    @JsonProperty("media_title")
    private String mediaTitle;

    @JsonProperty("media_synopsis")
    private String mediaSynopsis;

    /**
     * This list and the other list fields stay null when the JSON omits their key; only some
     * getters below replace that null with an empty list.
     */
    @JsonProperty("media_language")
    private List<String> mediaLanguage = null;

    @JsonProperty("media_cast")
    private List<String> mediaCast = null;

    @JsonProperty("media_director")
    private List<String> mediaDirector = null;

    @JsonProperty("media_banner")
    private List<String> mediaBanner = null;

    @JsonProperty("media_poster")
    private List<MediaPoster> mediaPoster = null;

    @JsonProperty("media_year")
    private String mediaYear;

    /**
     * The JSON key is plain "url", not "media_url" like its neighbours, so renaming it here would
     * break mapping of existing payloads.
     */
    @JsonProperty("url")
    private String mediaUrl;

    @JsonProperty("media_status")
    private String mediaStatus;

    @JsonProperty("media_chunk_duration")
    private String mediaChunkDuration;

    @JsonProperty("media_chunk_count")
    private String mediaChunkCount;

    @JsonProperty("media_size")
    private String mediaSize;

    @JsonProperty("sizestr")
    private String sizestr;

    @JsonProperty("media_duration")
    private String mediaDuration;

    public int mode;

    @JsonProperty("start_date")
    private String mediaStartDate;

    @JsonProperty("end_date")
    private String mediaEndDate;

    @JsonProperty("media_added_date")
    private String mediaAddedDate;

    @JsonProperty("media_updated_date")
    private String mediaUpdatedDate;

    @JsonProperty("advertise")
    private List<Advertise> advertise = null;

    @JsonProperty("industry")
    private List<String> industry = null;

    @JsonProperty("genre")
    private List<Genre> genre = null;

    public boolean download;

    private int watchedstatus;
    /**
     * Filled only through setAdditionalProperty; no annotation routes unknown JSON keys here.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    /**
     * Starts at -1, the same value as NONE, so a freshly parsed item reads as NONE until setStatus
     * is called.
     */
    private int status = -1;

    public boolean imageloaded;

    /**
     * Returns the live map, so changes made by the caller show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @Override
    public boolean equals(Object o) {
        // Identity rests only on mediaId; the other object's id must be non-null, because equals
        // is called on it. For example, two items with id "42" but different titles compare equal.
        if(!(o instanceof Result)) return false;
        Result result = (Result) o;
        return result.getMediaId().equals(getMediaId());
    }

    @Override
    public int hashCode() {
        // Hashes mediaId, or uses 0 when it is null, matching equals. For example, a HashSet keeps
        // only one of two items whose id is "42".
        return mediaId == null ? 0 : mediaId.hashCode();
    }

    public List<Advertise> getAdvertise() {
        // When the list is null, a new empty list is returned and not stored, so anything added to
        // it is lost; the same holds for the banner, cast and director getters.
        if (advertise == null)
            return new ArrayList<>();
        return advertise;
    }

    /**
     * Unlike the advertise getter, this returns null when the JSON had no genre key; the industry,
     * language and poster getters behave the same way.
     */
    public List<Genre> getGenre() {
        return genre;
    }

    public List<String> getIndustry() {
        return industry;
    }

    public String getMediaAddedDate() {
        return mediaAddedDate;
    }

    public List<String> getMediaBanner() {
        if (mediaBanner == null)
            return new ArrayList<>();
        return mediaBanner;
    }

    public List<String> getMediaCast() {
        if (mediaCast == null)
            return new ArrayList<>();
        return mediaCast;
    }

    public String getMediaCategoryId() {
        return mediaCategoryId;
    }

    public String getMediaCategoryTitle() {
        return mediaCategoryTitle;
    }

    public String getMediaChunkCount() {
        // The guard checks the chunk duration, not the count. A null or empty duration gives "0",
        // and otherwise the stored count is returned. For example, duration "" gives "0", while
        // duration "10" with no count gives null.
        if (mediaChunkDuration == null)
            return "0";
        if (mediaChunkDuration.length() == 0)
            return "0";
        return mediaChunkCount;
    }

    public String getMediaChunkDuration() {
        return mediaChunkDuration;
    }

    public List<String> getMediaDirector() {
        if (mediaDirector == null)
            return new ArrayList<>();
        return mediaDirector;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public String getMediaEndDate() {
        return mediaEndDate;
    }

    public String getMediaId() {
        return mediaId;
    }

    public List<String> getMediaLanguage() {
        return mediaLanguage;
    }

    public String getMediaMasterId() {
        return mediaMasterId;
    }

    public List<MediaPoster> getMediaPoster() {
        return mediaPoster;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public String getMediaStartDate() {
        return mediaStartDate;
    }

    public String getMediaStatus() {
        return mediaStatus;
    }

    public String getMediaSynopsis() {
        return mediaSynopsis;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaUpdatedDate() {
        return mediaUpdatedDate;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaYear() {
        return mediaYear;
    }

    public int getMode() {
        return mode;
    }

    public String getSizestr() {
        // Maps null to an empty string, so callers can concatenate or measure it without a null
        // check.
        if (sizestr == null)
            return "";
        return sizestr;
    }

    public int getStatus() {
        return status;
    }

    public int getWatchedstatus() {
        return watchedstatus;
    }

    public boolean isDownload() {
        return download;
    }

    public boolean isImageloaded() {
        return imageloaded;
    }

    /**
     * Stores the value under its key and replaces any earlier value for the same key.
     */
    public void setAdditionalProperty(String key, Object value) {
        this.additionalProperties.put(key, value);
    }

    public void setAdvertise(List<Advertise> advertise) {
        this.advertise = advertise;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setGenre(List<Genre> genre) {
        this.genre = genre;
    }

    public void setImageloaded(boolean imageloaded) {
        this.imageloaded = imageloaded;
    }

    public void setIndustry(List<String> industry) {
        this.industry = industry;
    }

    public void setMediaAddedDate(String mediaAddedDate) {
        this.mediaAddedDate = mediaAddedDate;
    }


    public void setMediaBanner(List<String> mediaBanner) {
        this.mediaBanner = mediaBanner;
    }

    public void setMediaCast(List<String> mediaCast) {
        this.mediaCast = mediaCast;
    }

    public void setMediaCategoryId(String mediaCategoryId) {
        this.mediaCategoryId = mediaCategoryId;
    }

    public void setMediaCategoryTitle(String mediaCategoryTitle) {
        this.mediaCategoryTitle = mediaCategoryTitle;
    }

    public void setMediaChunkCount(String mediaChunkCount) {
        this.mediaChunkCount = mediaChunkCount;
    }

    public void setMediaChunkDuration(String mediaChunkDuration) {
        this.mediaChunkDuration = mediaChunkDuration;
    }

    public void setMediaDirector(List<String> mediaDirector) {
        this.mediaDirector = mediaDirector;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaEndDate(String mediaEndDate) {
        this.mediaEndDate = mediaEndDate;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaLanguage(List<String> mediaLanguage) {
        this.mediaLanguage = mediaLanguage;
    }

    public void setMediaMasterId(String mediaMasterId) {
        this.mediaMasterId = mediaMasterId;
    }

    public void setMediaPoster(List<MediaPoster> mediaPoster) {
        this.mediaPoster = mediaPoster;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaStartDate(String mediaStartDate) {
        this.mediaStartDate = mediaStartDate;
    }

    public void setMediaStatus(String mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public void setMediaSynopsis(String mediaSynopsis) {
        this.mediaSynopsis = mediaSynopsis;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setMediaUpdatedDate(String mediaUpdatedDate) {
        this.mediaUpdatedDate = mediaUpdatedDate;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaYear(String mediaYear) {
        this.mediaYear = mediaYear;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSizestr(String sizestr) {
        this.sizestr = sizestr;
    }

    /**
     * Accepts any int; nothing here checks it against the constants above.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setWatchedstatus(int watchedstatus) {
        this.watchedstatus = watchedstatus;
    }
}
