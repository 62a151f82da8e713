package com.talvivik.offline.downloader;

/**
 * Mutable error description with three independent flags (server, connection and internal) plus a
 * message. Nothing here keeps the flags exclusive, so several or none may be true. All flags start
 * false and the message starts null.
 */
public class Error {

    private boolean isServerError;
    private boolean isConnectionError;
    private boolean isInternalError;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isConnectionError() {
        return isConnectionError;
    }

    public boolean isInternalError() {
        return isInternalError;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public void setConnectionError(boolean isConnectionError) {
        this.isConnectionError = isConnectionError;
    }

    public void setInternalError(boolean isInternalError) {
        this.isInternalError = isInternalError;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServerError(boolean isServerError) {
        this.isServerError = isServerError;
    }
}
