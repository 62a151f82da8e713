/*
 * Carries the same sender, receiver, IP and movie-map data as Shrvid, but without the mobile
 * numbers or the USB directory. Jackson binds it to JSON through its public accessors. Unknown
 * keys are ignored, so JSON written from a Shrvid can be read into this type, and its extra keys
 * are dropped.
 */
package com.talvivik.offline.core.model;

import com.talvivik.offline.api.movie.Result;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShrvidOld {

    /**
     * The fields are private, so the JSON property names come from the getters and setters.
     */
    private String senderInternalDir,senderExternalDir,sendername,senderid,receivername,receiverid,userip, ip;
    /**
     * These stay 0 when absent from the JSON, and the object fields stay null.
     */
    private int senderimage,receiverimage;
    private Map<String, Integer> movieids;
    private Map<String, Result> movielist;

    public String getIp() {
        return ip;
    }

    /**
     * Exposed as movieList in JSON, the same property name Shrvid uses, even though the field is
     * movielist.
     */
    public Map<String, Result> getMovieList() {
        return movielist;
    }

    public Map<String, Integer> getMovieids() {
        return movieids;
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

    public String getSenderExternalDir() {
        return senderExternalDir;
    }

    public String getSenderInternalDir() {
        return senderInternalDir;
    }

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

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    public void setReceiverimage(int receiverimage) {
        this.receiverimage = receiverimage;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public void setSenderExternalDir(String senderExternalDir) {
        this.senderExternalDir = senderExternalDir;
    }

    public void setSenderInternalDir(String senderInternalDir) {
        this.senderInternalDir = senderInternalDir;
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
