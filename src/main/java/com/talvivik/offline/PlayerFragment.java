package com.talvivik.offline;

import android.app.Fragment;

/**
 * Holds the player last started (IntentKeys sets itself here); startPlayback plays through it,
 * if there is one. The reminder list does not use it: it starts the player with a StartPlayer
 * event.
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
