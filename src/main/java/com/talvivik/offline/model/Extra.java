package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the update config's "extra" list, e.g. {"type":"reward","url":"..."}: a further
 * endpoint named by its type. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Extra {
    @JsonProperty("type")
    public String type;
    @JsonProperty("url")
    public String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
