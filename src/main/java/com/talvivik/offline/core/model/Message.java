/*
 * Describes one file transfer between users: both users' names and ids, the file's name, path and
 * size, and free-form information. MessageJson converts lists of it, and unknown JSON keys are
 * skipped when reading.
 */
package com.talvivik.offline.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    public String  username,
            clientUsername,
            clientId,
            ipAddress,
            filename,
            filepath,
            information;
    public int  status,
            clientUserImage;

    public long  filesize;


    public Message() {
    }

    /**
     * Sets every field except status, which stays 0 until it is assigned.
     */
    public Message(String username, String clientUsername, int clientUserImage, String clientId, String ipAddress, String filename, String filepath, long filesize    , String information) {
        this.username = username;
        this.clientUsername = clientUsername;
        this.clientUserImage = clientUserImage;
        this.clientId = clientId;
        this.ipAddress = ipAddress;
        this.filename = filename;
        this.filepath = filepath;
        this.filesize = filesize;
        this.information = information;



    }
}
