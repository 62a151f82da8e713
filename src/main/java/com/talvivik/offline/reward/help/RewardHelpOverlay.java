package com.talvivik.offline.reward.help;

import android.view.View;
import android.view.ViewGroup;

/**
 * The reward help overlay over the main screen. The main screen hides it when the peer dialog's
 * reward help is done.
 */
public final class RewardHelpOverlay {
    private static View overlay;

    private RewardHelpOverlay() {
    }

    public static boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public static void hide() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
