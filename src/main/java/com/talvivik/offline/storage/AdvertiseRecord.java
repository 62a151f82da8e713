/*
 * Carries one advertise event's fields as strings for Jackson JSON mapping, ignoring unknown
 * properties. Text fields default to empty and the status and count fields to "0", so a fresh
 * record returns no nulls from its getters; createDemo fills a sample record stamped with the
 * current time.
 */
package com.talvivik.offline.storage;

import com.talvivik.offline.utils.Util;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertiseRecord {

    /**
     * Defaults keep the lists AdvertiseManager builds from these getters free of nulls unless a
     * setter stored one.
     */
    private String clientId = "";
    private String category = "";
    private ArrayList<String> extras = new ArrayList<>();
    private String code = "";
    private String position = "";
    private String location = "";
    private String flag = "";
    private String watchStatus = "0";
    private String state = "0";
    private String clickCount = "0";
    private String viewCount = "0";
    private String replayCount = "0";
    private String mediaType = "";
    private String timestamp = "";

	/**
	 * Every demo value is fixed except the timestamp, taken from Util.getCurrentTimeStamp at call
	 * time; clickCount and extras keep their defaults.
	 */
	public static AdvertiseRecord createDemo(){
		AdvertiseRecord advertiseRecord = new AdvertiseRecord();
		advertiseRecord.clientId = "demoid";
		advertiseRecord.timestamp = Util.getCurrentTimeStamp();
		advertiseRecord.category = "advertise";
		advertiseRecord.code = "11111";
		advertiseRecord.position = "-1";
		advertiseRecord.mediaType = "video";
		advertiseRecord.location = "12.3456789,45.6789012";
		advertiseRecord.replayCount = "0";
	    advertiseRecord.viewCount = "0";
	    advertiseRecord.flag = "0";
	    advertiseRecord.state = "0";
	    advertiseRecord.watchStatus = "0";
		return advertiseRecord;
	}
    
    /**
     * Only clientId, code, position, location, flag, watchStatus and clickCount have setters;
     * category, state, the view and replay counts, mediaType and timestamp change only inside this
     * class.
     */
    public final void setClientId(String clientId){
		this.clientId = clientId;
	}
	
	public final String getClientId(){
		return this.clientId;
	}

	public final void setCode(String code){
		this.code = code;
	}

	public final String getCategory(){
		return this.category;
	}

	public final void setPosition(String position){
		this.position = position;
	}

	public final String getCode(){
		return this.code;
	}
	
	public final void setLocation(String location){
		this.location = location;
	}
	
	public final String getPosition(){
		return this.position;
	}

	public final void setFlag(String flag){
		this.flag = flag;
	}
	
	public final String getLocation(){
		return this.location;
	}
	
	public final void setWatchStatus(String watchStatus){
		this.watchStatus = watchStatus;
	}
	
	public final String getFlag(){
		return this.flag;
	}

	public final void setClickCount(String clickCount){
		this.clickCount = clickCount;
	}
	
	public final String getWatchStatus(){
		return this.watchStatus;
	}

	public final String getState(){
		return this.state;
	}

	public final String getClickCount(){
		return this.clickCount;
	}

	public final String getViewCount(){
		return this.viewCount;
	}
	
	public final String getReplayCount(){
		return this.replayCount;
	}

	public final String getMediaType(){
		return this.mediaType;
	}

	public final String getTimestamp(){
		return this.timestamp;
	}
}
