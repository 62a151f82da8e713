/*
 * Download event whose type string is a host, with an optional last-screen number.
 */
package com.talvivik.offline.download.event;

public final class HotspotOn  extends DownloadEvent  {


    private int lastScreen;

    public final int getLastScreen() {

        return this.lastScreen;
    }


    /**
     * With this constructor, lastScreen stays 0.
     */
    public HotspotOn(String netstat) {
        super(netstat);
    }

    public HotspotOn(String netstat, int lastscreen) {
        super(netstat);
        this.lastScreen = lastscreen;
    }

    /**
     * The netstat string names the host.
     */
    public final String getHost() {
        return getType();
    }
}
