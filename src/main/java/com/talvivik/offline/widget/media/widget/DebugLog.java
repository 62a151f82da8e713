package com.talvivik.offline.widget.media.widget;

import com.talvivik.offline.utils.Log;

/**
 * Debug logging for the player widgets.
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
