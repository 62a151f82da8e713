package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.LibraryMoreFragment;

final class MoveItActivityOreo$13 implements Runnable {

    private MoveItActivityOreo activity;

    MoveItActivityOreo$13(MoveItActivityOreo moveitactivity) {
            activity = moveitactivity;
    }

    @Override
    public final void run() {
	// Sets the mode of the shared instance, the one the activity shows, to 1.
	LibraryMoreFragment.getInstance(-2).setMode(1);
    }
}
