/*
 * Maps a reward item from JSON with Jackson: id, pts and type as strings, image and title as lists
 * of strings, with unknown keys ignored.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardMisc {
    /**
     * The accessors for id, pts and type carry no annotation; the field annotations alone bind
     * those keys.
     */
    @JsonProperty("id")
    private String id;
    /**
     * image and title hold the lists as read, or null when the key is absent from the JSON.
     */
    @JsonProperty("image")
    private List<String> image;
    @JsonProperty("pts")
    private String pts;
    @JsonProperty("title")
    private List<String> title;
    @JsonProperty("type")
    private String type;

    public String getId() {
        return id;
    }

    @JsonProperty("image")
    public List<String> getImage() {
        return image;
    }

    public String getPts() {
        return pts;
    }


    @JsonProperty("title")
    public List<String> getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
