/*
 * Groups three strings, an id, a value and an upload field. They are set either by the
 * three-argument constructor or by the setters after the no-argument one, and nothing here parses
 * or checks them.
 */
package com.talvivik.offline.model;

public class PeerPriorityData {
    private String id;
    private String value;
    private String upload;

    public PeerPriorityData() {

    }

    public PeerPriorityData(String id, String value, String upload) {
        this.id = id;
        this.value = value;
        this.upload = upload;
    }

    public String getId() {
        return id;
    }

    public String getUpload() {
        return upload;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
