package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.content.Context;

import com.talvivik.offline.ui.ShareGroupProgressPanel;

import java.lang.ref.WeakReference;

/**
 * The main screen's share progress panel (ShareGroupProgressPanel) as the activity and the player
 * reach it. init attaches the panel's view to the activity.
 */
public class SharePanel {

    private static SharePanel instance;

    public static void init(Activity activity) {
        getInstance(activity);
        ApkShareRegistry.activityRef = new WeakReference<Activity>(activity);
        ShareGroupProgressPanel.getInstance().attach(activity);
    }

    public static synchronized SharePanel getInstance(Context context) {
        if (instance == null) {
            instance = new SharePanel();
        }
        return instance;
    }

    public void reset() {
        ShareGroupProgressPanel.getInstance().reset();
    }

    public void show() {
        ShareGroupProgressPanel.getInstance().show();
    }
}
