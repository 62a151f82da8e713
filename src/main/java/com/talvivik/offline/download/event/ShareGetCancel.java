/*
 * Event carrying an IP address, a movie id and a boolean flag. The CLIENT and SERVER constants
 * name the true and false values of that flag.
 */
package com.talvivik.offline.download.event;

public final class ShareGetCancel  extends DownloadEvent{
    private String ip;
    private boolean client;

    public final String getIp() {
        return this.ip;
    }

    public final boolean isClient() {
        return this.client;
    }

    public ShareGetCancel(final String ip, String movieId, boolean client) {
        super(movieId);

        this.ip = ip;
        this.client = client;
    }

    public static boolean CLIENT = true;
    public static boolean SERVER = false;
}
