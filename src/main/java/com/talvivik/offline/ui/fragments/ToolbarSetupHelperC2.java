package com.talvivik.offline.ui.fragments;

import android.app.Activity;

/**
 * Given the main screen before its layout is set.
 */
public class ToolbarSetupHelperC2 {
    private static Activity activity;

    public static void init(Activity activity) {
        ToolbarSetupHelperC2.activity = activity;
    }
}
