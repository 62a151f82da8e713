package com.talvivik.offline.model;

/**
 * This model to use the api for unifying the content (Audio and video) content
 */

public abstract class Media {

    /**
     * Overridden by the kinds that keep a mode and a path (Movie, LocalVideo, Ready); the others
     * have none.
     */
    public int getMode() {
        return 0;
    }

    public void setMode(int mode) {
    }

    public String getPath() {
        return null;
    }

    public void setPath(String path) {
    }
}
