package com.talvivik.offline;

import com.talvivik.offline.events.EventListener;
import com.talvivik.offline.events.NavigationEvent;

final class MoveItActivityOreo$20 implements EventListener {

    private MoveItActivityOreo activity;

    MoveItActivityOreo$20(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void onEvent(Object event) {
		// Events must be NavigationEvents or the cast throws; names are compared ignoring case, and any other
		// name is ignored.
		final NavigationEvent EVENT = (NavigationEvent) event;
		if (EVENT.getName().equalsIgnoreCase("setting")) {
			activity.showUsernameChangeDialog();
		} else if (EVENT.getName().equalsIgnoreCase("reward")) {
			activity.maybeShowRewardPopup();
		}
    }
}
