package com.talvivik.offline;

import android.app.Fragment;

/**
 * The player as the reminder list reaches it: it plays through the player last started
 * (IntentKeys), while a screen hosts it.
 */
public class PlayerFragment extends Fragment {
    private static PlayerFragment instance;
    IntentKeys player;

    public static PlayerFragment getInstance() {
        if (instance == null) {
            instance = new PlayerFragment();
        }
        return instance;
    }

    public void startPlayback() {
        if (player != null) {
            player.startPlayback();
        }
    }
}
