package com.talvivik.offline.download.event;

/**
 * Event naming a movie id, which stays null when the no-argument constructor is used.
 */
public final class RefreshPlaylist {

    public RefreshPlaylist(String moviename) {
        this.movieid=moviename;
    }

    public String movieid =null;

    public RefreshPlaylist() {
        super();
    }


}
