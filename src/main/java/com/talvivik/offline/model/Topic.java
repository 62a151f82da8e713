/*
 * Pairs a string key with a list of analytics Field entries; the no-argument constructor leaves
 * both null until the setters run.
 */
package com.talvivik.offline.model;

import com.talvivik.offline.api.analytics.Field;

import java.util.List;

public class Topic {
    String key;
    List<Field> fields;

    public Topic(){

    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public Topic(String key, List<Field> fields) {
        this.key = key;
        this.fields = fields;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getKey() {
        return key;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
