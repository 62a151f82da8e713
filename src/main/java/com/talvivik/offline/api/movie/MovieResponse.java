/*
 * Wraps a movie listing reply: status fields, an error message, a count, a list of Result entries
 * from the JSON key "Result", and an Active_Media_Ids value kept as one string. Jackson fills the
 * annotated fields through setters and skips unknown keys.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class MovieResponse {
    /**
     * Held as a single string rather than a list, so splitting it into ids, if needed, is left to
     * the caller.
     */
    @JsonProperty("Active_Media_Ids")
    private String Active_Media_Ids;
    @JsonProperty("ExceptionErrorMessage")
    private String ExceptionErrorMessage;
    @JsonProperty("Message")
    private String Message;
    /**
     * Null when the reply has no "Result" key; callers must check before iterating.
     */
    @JsonProperty("Result")
    private List<Result> Result = null;
    @JsonProperty("Success")
    private String Success;
    @JsonProperty("TotalCount")
    private String TotalCount;
    /**
     * getAdditionalProperties returns this map itself, and only setAdditionalProperty adds to it
     * in this class.
     */
    private Map<String, Object> additionalProperties = new HashMap();

    public MovieResponse() {
    }

    public String getActive_Media_Ids() {
        return this.Active_Media_Ids;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getExceptionErrorMessage() {
        return this.ExceptionErrorMessage;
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

    public void setActive_Media_Ids(String Active_Media_Ids) {
        this.Active_Media_Ids = Active_Media_Ids;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setExceptionErrorMessage(String ExceptionErrorMessage) {
        this.ExceptionErrorMessage = ExceptionErrorMessage;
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
