package com.talvivik.offline.ui.MovieAssets;

final class ActionIconClickListener$2 implements Runnable {
    private ActionIconClickListener owner;

    ActionIconClickListener$2(ActionIconClickListener owner) {
        this.owner = owner;
    }

    /**
     * Does nothing when run; ActionIconClickListener posts it with a 1000 ms delay.
     */
    @Override
    public final void run() {
    }
}
