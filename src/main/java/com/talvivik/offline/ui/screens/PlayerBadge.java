package com.talvivik.offline.ui.screens;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.talvivik.offline.R;

/**
 * A small "loading" badge over the player while it switches from an ad to the movie. It takes
 * neither focus nor touches, so keys and taps still reach the player.
 */
public class PlayerBadge extends Dialog {
    private static PlayerBadge instance;
    private Context host;

    private PlayerBadge(Context context) {
        super(context);
        this.host = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_badge);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * One badge per screen: another context makes a new one.
     */
    public static PlayerBadge getInstance(Context context) {
        if (instance == null || instance.host != context) {
            instance = new PlayerBadge(context);
        }
        return instance;
    }

    /**
     * Removes the badge.
     */
    @Override
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
