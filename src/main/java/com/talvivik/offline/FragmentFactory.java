package com.talvivik.offline;

import android.app.Fragment;

import com.talvivik.offline.ui.fragments.LibraryMoreFragment;

/**
 * The screen the movie reminder opens: the watchlist (movies with status -2).
 */
public class FragmentFactory {
    public static Fragment getFragment() {
        return LibraryMoreFragment.getInstance(-2);
    }
}
