/*
 * Wraps an Android Bundle set in the constructor and returned unchanged by getBundle. There is no
 * setter.
 */
package com.talvivik.offline.download.event;

import android.os.Bundle;

public class StartPlayer {
    public Bundle getBundle() {
        return bundle;
    }

    private Bundle bundle;

    public StartPlayer(Bundle bundle) {
        this.bundle = bundle;
    }
}
