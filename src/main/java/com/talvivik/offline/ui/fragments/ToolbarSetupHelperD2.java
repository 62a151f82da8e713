package com.talvivik.offline.ui.fragments;

import android.app.Activity;

/**
 * Given the main screen before its layout is set.
 */
public class ToolbarSetupHelperD2 {
    private static Activity activity;

    public static void init(Activity activity) {
        ToolbarSetupHelperD2.activity = activity;
    }
}
