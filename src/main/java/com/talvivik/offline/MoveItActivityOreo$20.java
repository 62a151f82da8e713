package com.talvivik.offline;

import com.talvivik.offline.events.EventListener;
import com.google.android.exoplayer2.b_2;

final class MoveItActivityOreo$20 implements EventListener {

    private MoveItActivityOreo activity;

    MoveItActivityOreo$20(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void onEvent(Object event) {
		// Events must be b_2 or the cast throws; names are compared ignoring case, and any other
		// name is ignored.
		final b_2 EVENT = (b_2) event;
		if (EVENT.a().equalsIgnoreCase("setting")) {
			activity.showUsernameChangeDialog();
		} else if (EVENT.a().equalsIgnoreCase("reward")) {
			activity.maybeShowRewardPopup();
		}
    }
}
