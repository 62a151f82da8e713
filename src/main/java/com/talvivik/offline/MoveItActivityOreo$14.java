/*
 * Passes the key and value captured at construction to update on the AddressFragment instance from
 * getInstance, at whatever time this runnable is run.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.AgentSearch.AddressFragment;

final class MoveItActivityOreo$14 implements Runnable {

    private MoveItActivityOreo activity;
    private String key;
    private String value;

    MoveItActivityOreo$14(MoveItActivityOreo moveitactivity, String s, String s1) {
        activity = moveitactivity;
        key = s;
        value = s1;
    }

    @Override
    public final void run() {
	AddressFragment.getInstance().update(key, value);
    }
}
