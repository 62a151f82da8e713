/*
 * Holds one poster image entry from JSON: id, path, size and type, all kept as strings, with other
 * JSON keys ignored during parsing.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class MediaPoster {
    @JsonProperty("media_image_id")
    private String mediaImageId;
    @JsonProperty("media_image_path")
    private String mediaImagePath;
    /**
     * Size is kept as text; a caller needing a number must parse it and handle null when the key
     * is absent.
     */
    @JsonProperty("media_image_size")
    private String mediaImageSize;
    @JsonProperty("media_image_type")
    private String mediaImageType;
    private Map<String, Object> additionalProperties = new HashMap();

    public MediaPoster() {
    }

    /**
     * Returns the map itself, not a copy, so callers that change it change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getMediaImageId() {
        return this.mediaImageId;
    }

    public String getMediaImagePath() {
        return this.mediaImagePath;
    }

    public String getMediaImageSize() {
        return this.mediaImageSize;
    }

    public String getMediaImageType() {
        return this.mediaImageType;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setMediaImageId(String mediaImageId) {
        this.mediaImageId = mediaImageId;
    }

    public void setMediaImagePath(String mediaImagePath) {
        this.mediaImagePath = mediaImagePath;
    }

    public void setMediaImageSize(String mediaImageSize) {
        this.mediaImageSize = mediaImageSize;
    }

    public void setMediaImageType(String mediaImageType) {
        this.mediaImageType = mediaImageType;
    }
}
