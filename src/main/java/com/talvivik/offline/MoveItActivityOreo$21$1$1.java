/*
 * Logs at error level that a connection attempt has finished; it changes no state and only keeps a
 * reference to its parent.
 */
package com.talvivik.offline;

import com.talvivik.offline.utils.Log;

final class MoveItActivityOreo$21$1$1 implements Runnable {


    private MoveItActivityOreo$21$1 parent;

    MoveItActivityOreo$21$1$1(MoveItActivityOreo$21$1 moveitactivity$21$1) {
        parent = moveitactivity$21$1;
    }

    @Override
    public final void run() {
	Log.e("ReceiverFragment ","attempt is finished for connecting");
    }
}
