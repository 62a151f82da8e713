/*
 * Holds one int position. ALL equals -1, the same value as the field's initializer, which the
 * constructor always overwrites.
 */
package com.talvivik.offline.download.event;

public final class ShareMain {
    int position = -1;

    public final int getPosition() {
        return this.position;
    }

    public ShareMain(int position) {
        this.position = position;
    }


    public static final int ALL = -1;
}
