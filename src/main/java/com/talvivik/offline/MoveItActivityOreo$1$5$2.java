/*
 * Runnable that shows a long toast saying demo mode is off, reaching the activity through the
 * click listener's outer reference.
 */
package com.talvivik.offline;

import android.widget.Toast;

final class MoveItActivityOreo$1$5$2 implements Runnable {
    private MoveItActivityOreo$1$5 outer;

    MoveItActivityOreo$1$5$2(MoveItActivityOreo$1$5 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        Toast.makeText(outer.outer.activity.getBaseContext(), "Demo mode deactivated...", Toast.LENGTH_LONG).show();
    }
}
