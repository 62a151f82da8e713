/*
 * Wraps a list of ShareSender entries fixed at construction. The getter returns that list by
 * reference, and there is no setter.
 */
package com.talvivik.offline.download.event;

import java.util.ArrayList;

public class ShareSenderHolder {
    private ArrayList<ShareSender> senders;

    public ArrayList<ShareSender> getSenders() {
        return this.senders;
    }

    public ShareSenderHolder(ArrayList<ShareSender> senders) {

        this.senders = senders;
    }
}
