package com.talvivik.offline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talvivik.offline.widget.media.AndroidMediaController;
import com.talvivik.offline.widget.media.universal.UniversalIjkVideoView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the URI from the launching intent. It pauses when a call rings and restores the saved
 * screen brightness when destroyed.
 */
public class UniversalPlayer extends AppCompatActivity {
    Handler handler;
    private AndroidMediaController mediaController;
    private PhoneStateListener phoneStateListener = new UniversalPlayer$3(this);
    private int savedBrightness;
    private Uri videoUri;
    UniversalIjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        // The static flag makes the native player libraries load only once per process, not on
        // every new instance.
        if (!TalvivikApplication.reloadFlag) {
            TalvivikApplication.reloadFlag = true;
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        }
        setContentView(R.layout.activity_universal_player);
        this.videoView = (UniversalIjkVideoView) findViewById(R.id.video);
        this.videoUri = getIntent().getData();
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        if (tm != null) {
            // 32 is LISTEN_CALL_STATE, so only call-state changes reach the listener.
            tm.listen(this.phoneStateListener, 32);
        }
        this.mediaController = new AndroidMediaController(this);
        this.mediaController.resetAnchorviewattached();
        try {
            // If the read fails, savedBrightness stays 0, and onDestroy then restores nothing.
            this.savedBrightness = Settings.System.getInt(TalvivikApplication.appContext.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        if (tm != null) {
            tm.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        try {
            if (this.videoView != null) {
                // release(true) frees the player. Failures are only logged, so brightness restore
                // and super.onDestroy still run.
                this.videoView.release(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stored brightness of 0 is never written back.
        if (this.savedBrightness != 0) {
            Settings.System.putInt(TalvivikApplication.appContext.getContentResolver(), "screen_brightness", this.savedBrightness);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            if (this.videoView != null) {
                this.videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Playback starts only in landscape (2). In portrait, onResume only calls super.
        if (getResources().getConfiguration().orientation == 2) {
            startPlayback();
            if (!(this.videoUri == null || this.videoView == null)) {
                String[] paths = this.videoUri.toString().split("/");
                this.videoView.setTitle(paths[paths.length - 1]);
            }
        }
        super.onResume();
    }

    /**
     * Does nothing without a URI. Controller, source and listener are set first, and start runs
     * 100 ms later on the handler.
     */
    public final void startPlayback() {
        try {
            if (this.videoUri != null) {
                this.mediaController.resetAnchorviewattached();
                this.videoView.setMediaController(this.mediaController);
                this.videoView.setSingleSourceMode();
                this.videoView.setVideoURI(this.videoUri);
                this.videoView.setEventListener(new UniversalPlayer$1(this));
                this.handler.postDelayed(new UniversalPlayer$2(this), 100L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back always opens the splash screen and closes the player instead of returning to the
     * previous activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SplashScreen.class));
        finish();
    }
}
