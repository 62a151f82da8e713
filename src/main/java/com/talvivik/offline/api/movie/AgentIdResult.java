/*
 * Holds a single agent_id string from a JSON reply, with unknown keys ignored during parsing and
 * an extra-properties map that setAdditionalProperty fills.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class AgentIdResult {
    @JsonProperty("agent_id")
    private String agent_id;
    /**
     * getAdditionalProperties returns this map itself, so caller edits change this object.
     */
    private Map<String, Object> additionalProperties = new HashMap();

    public AgentIdResult() {
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getAgent_id() {
        return this.agent_id;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }
}
