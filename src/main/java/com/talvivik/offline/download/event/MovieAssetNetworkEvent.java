/*
 * Event carrying one network flag, fixed at construction and read through isNetwork().
 */
package com.talvivik.offline.download.event;

public class MovieAssetNetworkEvent {

    private boolean network = false;

   public MovieAssetNetworkEvent(boolean nw) {
        this.network = nw;
    }

    public boolean isNetwork() {
        return network;
    }


}
