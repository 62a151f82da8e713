package com.talvivik.offline.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The full-screen dialog the player plays in.
 */
public class PlayerDialogTheme extends Dialog {

    public PlayerDialogTheme(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called before each source switch (an ad, the content): full screen, screen kept on, and the
     * dialog shown if it is not showing yet.
     */
    public void prepare() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        if (!isShowing()) {
            show();
        }
    }
}
