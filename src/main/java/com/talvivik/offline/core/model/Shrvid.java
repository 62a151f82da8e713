/*
 * Carries sender and receiver details and two string-keyed movie maps, one of Integer ids and one
 * of Result objects, and Jackson binds it to JSON. All fields are private, so Jackson uses the
 * accessor names rather than the field names, and unknown keys are skipped when reading. The
 * implicit no-argument constructor is the one Jackson calls.
 */
package com.talvivik.offline.core.model;

import com.talvivik.offline.api.movie.Result;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Shrvid {

    /**
     * ip and userip are separate fields with their own accessors; nothing in this class links
     * them.
     */
    private String senderInternalDir,senderExternalDir,senderMobileNumber,receiverMobileNumber ,sendername,senderid,receivername,receiverid,userip, ip,senderUSBDir;
    /**
     * These stay 0 when missing from the JSON, while the string and map fields stay null.
     */
    private int senderimage,receiverimage;
    private Map<String, Integer> movieids;
    private Map<String, Result> movielist;

    public String getIp() {
        return ip;
    }

    /**
     * The accessor pair is named movieList, so the JSON key is "movieList" even though the field
     * is movielist.
     */
    public Map<String, Result> getMovieList() {
        return movielist;
    }

    public Map<String, Integer> getMovieids() {
        return movieids;
    }

    /**
     * The receiver's mobile number is exposed as receiverDetails, and that is its JSON name.
     */
    public String getReceiverDetails() {
        return receiverMobileNumber;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public int getReceiverimage() {
        return receiverimage;
    }

    public String getReceivername() {
        return receivername;
    }

    /**
     * The sender's mobile number is exposed as senderDetails, which is the JSON key Jackson reads
     * and writes.
     */
    public String getSenderDetails() {
        return senderMobileNumber;
    }
    public String getSenderExternalDir() {
        return senderExternalDir;
    }

    public String getSenderInternalDir() {
        return senderInternalDir;
    }
    /**
     * The JSON name comes from this accessor, so the key is senderUSBDir.
     */
    public String getSenderUSBDir(){ return senderUSBDir;}

    public String getSenderid() {
        return senderid;
    }

    public int getSenderimage() {
        return senderimage;
    }

    public String getSendername() {
        return sendername;
    }

    public String getUserip() {
        return userip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMovieList(Map<String, Result> movielist) {
        this.movielist = movielist;
    }

    public void setMovieids(Map<String, Integer> movieids) {
        this.movieids = movieids;
    }

    public void setReceiverDetails(String receiverDetails) {
        this.receiverMobileNumber = receiverDetails;
    }

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    public void setReceiverimage(int receiverimage) {
        this.receiverimage = receiverimage;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public void setSenderDetails(String senderDetails) {
        this.senderMobileNumber = senderDetails;
    }

    public void setSenderExternalDir(String senderExternalDir) {
        this.senderExternalDir = senderExternalDir;
    }

    public void setSenderInternalDir(String senderInternalDir) {
        this.senderInternalDir = senderInternalDir;
    }
    public void setSenderUSBDir(String senderUSBDir) {
        this.senderUSBDir = senderUSBDir;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setSenderimage(int senderimage) {
        this.senderimage = senderimage;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }
}
