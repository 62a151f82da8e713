/*
 * Wraps a playlist listing reply: status, message, error text, count, a version string and the
 * parsed MediaPlayList entries. Unknown keys are ignored during parsing, and there is no
 * extra-properties map.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class PlayListResponse {
    @JsonProperty("ExceptionErrorMessage")
    private String ExceptionErrorMessage;
    /**
     * Bound to JSON key "Result", not to the field name, so a reply's Result array fills this
     * list; it stays null when that key is absent.
     */
    @JsonProperty("Result")
    private ArrayList<MediaPlayList> MediaPlayList = null;
    @JsonProperty("Message")
    private String Message;
    @JsonProperty("Success")
    private String Success;
    @JsonProperty("TotalCount")
    private String TotalCount;
    /**
     * Version is kept as received; nothing in this class compares or parses it.
     */
    @JsonProperty("Version")
    private String Version;

    public PlayListResponse() {
    }

    public String getExceptionErrorMessage() {
        return this.ExceptionErrorMessage;
    }

    /**
     * Returns the stored list itself, so removals such as MediaPlayList.containsInThenDelete
     * applied to it change this response's contents.
     */
    public ArrayList<MediaPlayList> getMediaPlayList() {
        return this.MediaPlayList;
    }

    public String getMessage() {
        return this.Message;
    }

    public String getSuccess() {
        return this.Success;
    }

    public String getTotalCount() {
        return this.TotalCount;
    }

    public String getVersion() {
        return this.Version;
    }

    public void setExceptionErrorMessage(String ExceptionErrorMessage) {
        this.ExceptionErrorMessage = ExceptionErrorMessage;
    }

    public void setMediaPlayList(ArrayList<MediaPlayList> MediaPlayList) {
        this.MediaPlayList = MediaPlayList;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public void setTotalCount(String TotalCount) {
        this.TotalCount = TotalCount;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }
}
