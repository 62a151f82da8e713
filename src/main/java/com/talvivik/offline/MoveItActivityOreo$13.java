package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.LibraryMoreFragment;

final class MoveItActivityOreo$13 implements Runnable {

    private MoveItActivityOreo activity;

    MoveItActivityOreo$13(MoveItActivityOreo moveitactivity) {
            activity = moveitactivity;
    }

    @Override
    public final void run() {
	// Each run makes a fresh instance from newInstance(-2) and sets its mode to 1.
	LibraryMoreFragment.newInstance(-2).setMode(1);
    }
}
