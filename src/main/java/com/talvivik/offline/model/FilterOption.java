/*
 * Holds filter settings from JSON: lists of Language and Type entries and the integers maxlanguage
 * and maxtype. Named keys bind through the annotated accessors, and any other key is captured by
 * the any-setter into additionalProperties and written back out by the any-getter. A read followed
 * by a write therefore keeps keys that this class does not model.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterOption {
    @JsonProperty("language")
    private List<Language> language = null;
    @JsonProperty("type")
    private List<Type> type = null;
    @JsonProperty("maxlanguage")
    private Integer maxlanguage;
    @JsonProperty("maxtype")
    private Integer maxtype;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so changes made to it appear in later serialization.
        return this.additionalProperties;
    }

    @JsonProperty("language")
    public List<Language> getLanguage() {
        return language;
    }

    @JsonProperty("maxlanguage")
    public Integer getMaxlanguage() {
        return maxlanguage;
    }

    @JsonProperty("maxtype")
    public Integer getMaxtype() {
        return maxtype;
    }

    @JsonProperty("type")
    public List<Type> getType() {
        return type;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("language")
    public void setLanguage(List<Language> language) {
        this.language = language;
    }

    @JsonProperty("maxlanguage")
    public void setMaxlanguage(Integer maxlanguage) {
        this.maxlanguage = maxlanguage;
    }

    @JsonProperty("maxtype")
    public void setMaxtype(Integer maxtype) {
        this.maxtype = maxtype;
    }

    @JsonProperty("type")
    public void setType(List<Type> type) {
        this.type = type;
    }
}
