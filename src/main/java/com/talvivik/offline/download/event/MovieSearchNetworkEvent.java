/*
 * Event carrying a network flag that is set once and read through isNetwork().
 */
package com.talvivik.offline.download.event;

public class MovieSearchNetworkEvent  {

    private boolean network = false;

    public MovieSearchNetworkEvent(boolean nw) {
        this.network = nw;
    }

    public boolean isNetwork() {
        return network;
    }


}
