/*
 * A single callback, onCleanupDone, with no arguments and no result.
 */
package com.talvivik.offline;

public interface OnReadyListener {
    void onCleanupDone();
}
