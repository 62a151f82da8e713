/*
 * Groups a project id, a version string, a list of Topic objects and a free-form myJson string,
 * for Jackson to read from or write to JSON.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Analytics {
    /**
     * The fields are package-private, so Jackson finds them through the public getters and
     * setters, including myJson, which is declared at the bottom.
     */
    String projectid;
    String version;
    List<Topic> topics;

    public Analytics() {
    }

    public Analytics(String projectid, String version, List<Topic> topics) {
        this.projectid = projectid;
        this.version = version;
        this.topics = topics;
    }

    public String getMyJson() {
        return myJson;
    }

    public String getProjectid() {
        return projectid;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public String getVersion() {
        return version;
    }

    public void setMyJson(String myJson) {
        this.myJson = myJson;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    String myJson;
}
