package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One way to earn reward points, from the reward config's "help" list. type is one of dm
 * (download a movie), wfm (watch a full movie), sa (share the app), sasm (share the app and a
 * movie), wfs (friends share); image holds drawable names; pts is a value or a range such as
 * "50~200"; other holds the sub-entries of a "wfs" row. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardHelp {
    @JsonProperty("type")
    public String type;
    @JsonProperty("title")
    public List<String> title;
    @JsonProperty("image")
    public List<String> image;
    @JsonProperty("pts")
    public String pts;
    @JsonProperty("desc")
    public String desc;
    @JsonProperty("other")
    public List<RewardHelp> other;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<RewardHelp> getOther() {
        return other;
    }

    public void setOther(List<RewardHelp> other) {
        this.other = other;
    }
}
