package com.talvivik.offline.downloader;

/**
 * Mutable result record with success, paused and cancelled flags and an Error. Each flag is set on
 * its own, so nothing here stops two of them being true at once. All flags start false and the
 * error starts null.
 */
public class Response {

    private boolean isSuccessful;
    private Error error;
    private boolean isPaused;
    private boolean isCancelled;

    public Error getError() {
        return error;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    public void setSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }
}
