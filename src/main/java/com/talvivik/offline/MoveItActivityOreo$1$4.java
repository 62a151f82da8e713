package com.talvivik.offline;

/**
 * Runs access$4900 with 0, the same call the tenth demo tap makes.
 */
final class MoveItActivityOreo$1$4 implements Runnable {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$4(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.activity.demoTapCount = 0;
    }
}
