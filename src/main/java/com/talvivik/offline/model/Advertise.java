/*
 * Holds one advertisement entry read from JSON: an id, a title, a skip flag and skip time, a
 * duration, a place, a type, a data string and a size. Jackson fills it through the no-argument
 * constructor and the setters, while code that builds an entry by hand uses the nine-argument
 * constructor.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are dropped, so extra server fields do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Advertise {
    private String adid;
    private String title;
    private Boolean skip;
    private Integer skiptime;
    private Integer duration;
    private Integer place;
    private String type;
    private String data;
    /**
     * Primitive, so an entry whose JSON lacks a size reads back as 0, while the boxed fields above
     * read back as null.
     */
    private long size;

    public Advertise() {

    }

    /**
     * Arguments are stored as given with no checks, and every field except size may be null.
     */
    public Advertise(String adid, String title, Boolean skip, Integer skiptime, Integer duration, Integer place, String type, String data,long size) {
        this.adid = adid;
        this.title = title;
        this.skip = skip;
        this.skiptime = skiptime;
        this.duration = duration;
        this.place = place;
        this.type = type;
        this.data = data;
        this.size = size;
    }

    public String getAdid() {
        return adid;
    }

    public String getData() {
        return data;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getPlace() {
        return place;
    }

    public long getSize() {
        return size;
    }

    public Boolean getSkip() {
        return skip;
    }

    public Integer getSkiptime() {
        return skiptime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setPlace(Integer place) {
        this.place = place;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }

    public void setSkiptime(Integer skiptime) {
        this.skiptime = skiptime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
