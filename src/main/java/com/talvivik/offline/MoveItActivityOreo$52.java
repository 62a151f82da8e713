/*
 * Cleanup-done listener that queues a switch to portrait on the activity's handler and then calls
 * DataUtil.delete(). The delete runs at once, before the posted orientation change.
 */
package com.talvivik.offline;

import com.talvivik.offline.utils.DataUtil;

final class MoveItActivityOreo$52 implements OnReadyListener {
    final MoveItActivityOreo activity;

    MoveItActivityOreo$52(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void onCleanupDone() {
        this.activity.handler.post(new MoveItActivityOreo$52$1(this));
        DataUtil.delete();
    }
}
