package com.talvivik.offline.download.event;

/**
 * Event carrying an address and a response string. The fields are public, so the getters and
 * setters are optional.
 */
public final class ReceiverConnectedResponse {
    public String ip;
    public String response;


    public final String getIp () {
        return ip;
    }

    public final String getResponse () {
        return response;
    }
    public final void setIp (String ip) {
        this.ip = ip;
    }

    public final void setResponse (String response) {
        this.response = response;
    }
}
