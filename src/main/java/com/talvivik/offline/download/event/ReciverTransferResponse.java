package com.talvivik.offline.download.event;

/**
 * Event carrying one public response string, null until set.
 */
public final class ReciverTransferResponse {
    public String response;

    public final String getResponse () {
        return response;
    }


    public final void setResponse (String response) {
        this.response = response;
    }
}
