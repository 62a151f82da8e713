/*
 * Event carrying a list of RippleModel clients. The list constructor passes an empty movie id to
 * the base class. The movie-id constructor leaves clients null until setClients is called.
 */
package com.talvivik.offline.download.event;

import com.talvivik.offline.model.RippleModel;

import java.util.ArrayList;

public final class ShareUser extends DownloadEvent {

    private ArrayList<RippleModel> clients;

    public final ArrayList<RippleModel> getClients() {
        return this.clients;
    }

    public ShareUser(ArrayList<RippleModel> clients) {
        super("");

        this.clients = clients;
    }

    public ShareUser(String movieId) {
        super(movieId);
    }

    public final void setClients( ArrayList<RippleModel> clients) {
        this.clients = clients;
    }
}
