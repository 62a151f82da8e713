/*
 * Wraps a reward API reply: a list of RewardDatadetail entries under "Data" and an error status
 * under "ErrorStatus", both capitalized keys.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Use for Api Call to reward
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardData {
    @JsonProperty("Data")
    private List<RewardDatadetail> data = null;
    @JsonProperty("ErrorStatus")
    private RewardDataErrorstatus errorstatus;
    @JsonProperty("Data")
    public List<RewardDatadetail> getData() {
        return data;
    }

    @JsonProperty("Data")
    public void setData(List<RewardDatadetail> data) {
        this.data = data;
    }

    @JsonProperty("ErrorStatus")
    public void setErrorStatus(RewardDataErrorstatus errorstatus) {
        this.errorstatus = errorstatus;
    }

    @JsonProperty("ErrorStatus")
    public RewardDataErrorstatus getErrorstatus() {
        return errorstatus;
    }
}
