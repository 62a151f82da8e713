package com.talvivik.offline.utils;

import android.content.Context;

/**
 * Holds the application context for bitmap helpers; TalvivikApplication sets it at start.
 */
public class BitmapUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
