package com.talvivik.offline.download.event;

/**
 * Wraps one UpdateData object, set at construction and returned by getData. There is no setter.
 */
public class UpdateHolder {
    public UpdateHolder(UpdateData data) {
        this.data = data;
    }

    public UpdateData getData() {
        return data;
    }

    private UpdateData data;
}
