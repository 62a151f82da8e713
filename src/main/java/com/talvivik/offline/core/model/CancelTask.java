/*
 * Holds a filename, an IP address and a cancel flag, and CancelTaskJson converts lists of it to
 * and from JSON. The empty constructor lets Jackson create an instance before it fills the fields.
 */
package com.talvivik.offline.core.model;

public class CancelTask {

    public String filename;
    public String ipAddress;
    public boolean cancel;

    public CancelTask(){

    }

    /**
     * Takes the IP address first and the filename second, unlike the field order.
     */
    public CancelTask(String ip, String filename, boolean cancel){
        this.ipAddress = ip;
        this.filename = filename;
        this.cancel = cancel;
    }

    public String getFilename() {
        return filename;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
