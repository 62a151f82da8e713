package com.talvivik.offline;

/**
 * Resets demoTapCount to 0, as the tenth demo tap does.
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
