/*
 * Jackson bean: each field maps to the JSON key of the same name through both the field and the
 * accessor annotations. Extra keys are ignored, and keys that are absent leave the field null.
 */
package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A contact of the address book (a user met over sharing): mobile number, name and the user's id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactData {
    @JsonProperty("mobileNumber")
    private String mobileNumber;
    @JsonProperty("name")
    private String name;
    @JsonProperty("id")
    private String id;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public ContactData() {
    }

    @JsonProperty("mobileNumber")
    public String getMobileNumber() {
        return mobileNumber;
    }

    @JsonProperty("mobileNumber")
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }
}
