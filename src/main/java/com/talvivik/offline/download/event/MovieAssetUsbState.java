/*
 * Event carrying one USB connection flag, fixed at construction and read through isUSB().
 */
package com.talvivik.offline.download.event;

public class MovieAssetUsbState {
    private boolean connected = false;

    public MovieAssetUsbState(boolean usb) {

        connected = usb;
    }

    public boolean isUSB() {
        return connected;
    }
}
