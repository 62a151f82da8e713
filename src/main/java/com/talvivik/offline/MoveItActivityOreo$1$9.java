/*
 * Click handler for the home entry whose only effect is a debug log line tagged "cek"; it changes
 * no state.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.utils.Log;

final class MoveItActivityOreo$1$9 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$9(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        Log.d("cek", "home selected");
    }
}
