/*
 * Click handler that only calls the activity's showGetMovies and ignores the clicked view.
 */
package com.talvivik.offline;

import android.view.View;

final class MoveItActivityOreo$1$14 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$14(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.showGetMovies();
    }
}
