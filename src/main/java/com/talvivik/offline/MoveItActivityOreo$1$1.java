package com.talvivik.offline;

import android.view.View;

/**
 * Click listener that forwards to showGetMovies; it does the same as
 * MoveItActivityOreo$1$14.
 */
final class MoveItActivityOreo$1$1 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$1(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.showGetMovies();
    }
}
