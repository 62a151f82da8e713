/*
 * Mutable record of a sender: a name, an IP address, an int image value and a list of ShareGetFile
 * entries. The four-argument constructor fills every field. The no-argument constructor leaves the
 * name, IP and list null and the image 0, for the setters to fill. The getters return the stored
 * list itself, so changes made through it show up in this object.
 */
package com.talvivik.offline.download.event;

import com.talvivik.offline.model.ShareGetFile;

import java.util.ArrayList;

public final class ShareSender {
    private String name;
    private String ip;
    private int image;
    private ArrayList<ShareGetFile> filenames;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }


    public final String getIp() {
        return this.ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }


    public final int getImage() {
        return this.image;
    }

    public final void setImage(int image) {
        this.image = image;
    }


    public final ArrayList<ShareGetFile> getFilenames() {
        return this.filenames;
    }

    public final void setFilenames( ArrayList<ShareGetFile> filenames) {
        this.filenames = filenames;
    }

    /**
     * Mind the argument order: ip comes before name, unlike the field order.
     */
    public ShareSender(String ip, String name, int image,  ArrayList<ShareGetFile> filenames) {

        this.ip = ip;
        this.image = image;
        this.name = name;
        this.filenames = filenames;
    }

    public ShareSender() {
    }
}
