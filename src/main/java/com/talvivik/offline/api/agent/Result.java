/*
 * Describes one agent record inside AgentResponse: location fields, contact details, an id, a date
 * and a push_pull_status value, each mapped from a snake_case JSON key to a camelCase field. Every
 * value, including latitude, longitude and pincode, is stored as a string exactly as received, so
 * any conversion happens in calling code. Keys not listed here are ignored during Jackson parsing
 * rather than making it fail.
 */
package com.talvivik.offline.api.agent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class Result {
    @JsonProperty("agent_address")
    private String agentAddress;
    @JsonProperty("agent_contact_no")
    private String agentContactNo;
    @JsonProperty("agent_date")
    private String agentDate;
    @JsonProperty("agent_id")
    private String agentId;
    /**
     * Latitude and longitude stay as strings; a caller converting them with Double.parseDouble
     * must handle null when the key is missing, and malformed text.
     */
    @JsonProperty("agent_latitude")
    private String agentLatitude;
    @JsonProperty("agent_longitude")
    private String agentLongitude;
    @JsonProperty("agent_outlet")
    private String agentOutlet;
    @JsonProperty("agent_pincode")
    private String agentPincode;
    @JsonProperty("country_name")
    private String countryName;
    /**
     * Unlike the other fields this one keeps its snake_case name, which gives the accessors the
     * names getPush_pull_status and setPush_pull_status.
     */
    @JsonProperty("push_pull_status")
    private String push_pull_status;
    @JsonProperty("region_name")
    private String regionName;
    @JsonProperty("state_name")
    private String stateName;
    private Map<String, Object> additionalProperties = new HashMap();

    public Result() {
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up in this
     * object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getAgentAddress() {
        return this.agentAddress;
    }

    public String getAgentContactNo() {
        return this.agentContactNo;
    }

    public String getAgentDate() {
        return this.agentDate;
    }

    public String getAgentId() {
        return this.agentId;
    }

    public String getAgentLatitude() {
        return this.agentLatitude;
    }

    public String getAgentLongitude() {
        return this.agentLongitude;
    }

    public String getAgentOutlet() {
        return this.agentOutlet;
    }

    public String getAgentPincode() {
        return this.agentPincode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getPush_pull_status() {
        return this.push_pull_status;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public String getStateName() {
        return this.stateName;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAgentAddress(String agentAddress) {
        this.agentAddress = agentAddress;
    }

    public void setAgentContactNo(String agentContactNo) {
        this.agentContactNo = agentContactNo;
    }

    public void setAgentDate(String agentDate) {
        this.agentDate = agentDate;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentLatitude(String agentLatitude) {
        this.agentLatitude = agentLatitude;
    }

    public void setAgentLongitude(String agentLongitude) {
        this.agentLongitude = agentLongitude;
    }

    public void setAgentOutlet(String agentOutlet) {
        this.agentOutlet = agentOutlet;
    }

    public void setAgentPincode(String agentPincode) {
        this.agentPincode = agentPincode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setPush_pull_status(String push_pull_status) {
        this.push_pull_status = push_pull_status;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
