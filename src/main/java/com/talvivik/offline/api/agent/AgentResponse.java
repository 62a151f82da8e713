/*
 * Holds one parsed agent reply: status and message text, a count, and a list of Result records
 * from the JSON key "Result". Jackson fills the annotated fields through the setters and drops
 * keys with no matching field, because ignoreUnknown is set.
 */
package com.talvivik.offline.api.agent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class AgentResponse {
    @JsonProperty("Message")
    private String Message;
    /**
     * Null when the reply has no "Result" key, so callers check for null before iterating.
     */
    @JsonProperty("Result")
    private List<Result> Result = null;
    @JsonProperty("Success")
    private String Success;
    /**
     * Kept as text like Success; a caller needing a number must parse it.
     */
    @JsonProperty("TotalCount")
    private String TotalCount;
    private Map<String, Object> additionalProperties = new HashMap();

    public AgentResponse() {
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getMessage() {
        return this.Message;
    }

    public List<Result> getResult() {
        return this.Result;
    }

    public String getSuccess() {
        return this.Success;
    }

    public String getTotalCount() {
        return this.TotalCount;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setResult(List<Result> Result) {
        this.Result = Result;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public void setTotalCount(String TotalCount) {
        this.TotalCount = TotalCount;
    }
}
