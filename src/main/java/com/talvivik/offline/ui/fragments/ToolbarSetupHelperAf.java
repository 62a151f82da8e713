package com.talvivik.offline.ui.fragments;

import android.app.Activity;

/**
 * Given the main screen before its layout is set.
 */
public class ToolbarSetupHelperAf {
    private static Activity activity;

    public static void init(Activity activity) {
        ToolbarSetupHelperAf.activity = activity;
    }
}
