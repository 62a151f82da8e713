/*
 * Maps the reward configuration JSON: a help list, a list of tab entries, a status flag, a points
 * string, and start, end and updated dates as strings. Jackson binds each annotated key to its
 * accessor and ignores other keys. Setting the tabs also publishes them to the static
 * Util.rewardWebUrls, so the last RewardConfig whose tabs were set decides what other code reads
 * there.
 */
package com.talvivik.offline.model;

import com.talvivik.offline.utils.Util;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardConfig {
    @JsonProperty("help")
    private List<RewardHelp> rewardHelp = null;
    @JsonProperty("tabs")
  public   List<RewardWebUrl> tabs = null;
    @JsonProperty("status")
   public  Boolean status;
    @JsonProperty("points")
    public String points;
    @JsonProperty("start_date")
   public  String start_date;
    @JsonProperty("end_date")
    public String end_date;
    @JsonProperty("updated_date")
   public  String updated_date;


    @JsonProperty("status")
    public Boolean getStatus() {
        return status;
    }

    @JsonProperty("points")
    public void setPoints(String points) {
        this.points = points;
    }

    @JsonProperty("points")
    public String getPoints() {
        return points;
    }



    @JsonProperty("start_date")
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    @JsonProperty("start_date")
    public String getStart_date() {
        return start_date;
    }

    @JsonProperty("end_date")
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    @JsonProperty("end_date")
    public String getEnd_date() {
        return end_date;
    }



    @JsonProperty("help")
    public List<RewardHelp> getRewardHelp() {
        return rewardHelp;
    }

    @JsonProperty("help")
    public void setRewardHelp(List<RewardHelp> rewardHelp) {
        this.rewardHelp = rewardHelp;
    }
    @JsonProperty("tabs")
    public List<RewardWebUrl> getTabs() {
        return tabs;
    }

    @JsonProperty("tabs")
    public void setTabs(List<RewardWebUrl> tabs) {
        // Jackson uses this setter rather than the public field for "tabs", so each
        // deserialization that includes tabs overwrites Util.rewardWebUrls with the same list
        // reference. Writing the public field directly skips that step.
        this.tabs = tabs;
        Util.rewardWebUrls = tabs;
    }

    @JsonProperty("status")
    public void setStatus(Boolean status) {
        this.status = status;
    }



    @JsonProperty("updated_date")
    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    @JsonProperty("updated_date")
    public String getUpdated_date() {
        return updated_date;
    }
}
