/*
 * Full-screen player for the video URI passed in the launching intent, built on the ijk player
 * view. onCreate loads the native libraries unless TalvivikApplication.reloadFlag is already set,
 * registers a call listener and saves the screen brightness. onResume starts playback only in
 * landscape, and onDestroy unregisters the listener, releases the player and writes the saved
 * brightness back. Playback begins through a handler post after setup; tap events can restart it
 * or leave the screen, and a ringing phone pauses it.
 */
package com.talvivik.offline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talvivik.offline.utils.Log;
import com.talvivik.offline.widget.media.AndroidMediaController;
import com.talvivik.offline.widget.media.universal.UniversalIjkVideoView;
import com.talvivik.offline.widget.media.widget.MediaController;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class UniversalPlayer extends AppCompatActivity {
    /**
     * Created in onCreate on the main thread, so the start and restart runnables posted to it run
     * on the main thread.
     */
    Handler handler;
    private AndroidMediaController mediaController;
    /**
     * Built once with the field, so the same instance is passed to listen() both to register and
     * to unregister.
     */
    private PhoneStateListener phoneStateListener = new IncomingCallPauser(this);
    /**
     * Stays 0 when the brightness setting can't be read; onDestroy treats 0 as nothing to restore.
     */
    private int savedBrightness;
    private Uri videoUri;
    UniversalIjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        // The flag is set before loading, so later creations of this screen skip loadLibrariesOnce
        // and native_profileBegin.
        if (!TalvivikApplication.reloadFlag) {
            TalvivikApplication.reloadFlag = true;
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        }
        setContentView(R.layout.activity_universal_player);
        this.videoView = (UniversalIjkVideoView) findViewById(R.id.video);
        // Null when the intent carries no data; onResume and startPlayback both check for that
        // before using it.
        this.videoUri = getIntent().getData();
        // "phone" is Context.TELEPHONY_SERVICE; a null manager only means calls won't pause
        // playback.
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        if (tm != null) {
            tm.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        this.mediaController = new AndroidMediaController(this);
        // startPlayback calls resetAnchorviewattached again before attaching the controller, so
        // each start begins from a reset controller.
        this.mediaController.resetAnchorviewattached();
        try {
            // If the setting is missing, the exception is logged and savedBrightness keeps its
            // default of 0.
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
                // Release failures are caught and logged, so the brightness restore and
                // super.onDestroy still run.
                this.videoView.release(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a value read in onCreate is written back; e.g. a brightness of 120 saved at start
        // is put back even if it changed while playing.
        if (this.savedBrightness != 0) {
            Settings.System.putInt(TalvivikApplication.appContext.getContentResolver(), "screen_brightness", this.savedBrightness);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            if (this.videoView != null) {
                // Pause failures are caught, so super.onPause is always reached.
                this.videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE; in any other orientation nothing starts on
        // resume.
        if (getResources().getConfiguration().orientation == 2) {
            startPlayback();
            if (!(this.videoUri == null || this.videoView == null)) {
                // The title is the last path segment of the URI text, e.g. ".../Movies/clip.mp4"
                // gives "clip.mp4"; split drops trailing empty pieces, so a URI ending in "/"
                // still yields the last named segment.
                String[] paths = this.videoUri.toString().split("/");
                this.videoView.setTitle(paths[paths.length - 1]);
            }
        }
        super.onResume();
    }

    public final void startPlayback() {
        // The whole setup sits in one try, so a failure partway is logged and the start is never
        // posted.
        try {
            if (this.videoUri != null) {
                this.mediaController.resetAnchorviewattached();
                this.videoView.setMediaController(this.mediaController);
                this.videoView.setSingleSourceMode();
                this.videoView.setVideoURI(this.videoUri);
                this.videoView.setEventListener(new TapEventListener(this));
                // start runs 100 ms later on the handler instead of inline, after the controller,
                // source mode, URI and listener are all set.
                this.handler.postDelayed(new VideoStarter(this), 100L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens SplashScreen and finishes this player instead of returning to the
        // previous screen; tap code 4 takes the same path.
        startActivity(new Intent(this, SplashScreen.class));
        finish();
    }

    /**
     * Static nested listener holding the player explicitly; the field is package-visible so
     * PlaybackRestarter can reach the player through it.
     */
    static final class TapEventListener implements MediaController.PlayerEventListener {
        final UniversalPlayer player;

        TapEventListener(UniversalPlayer uniVersalPlayer) {
            this.player = uniVersalPlayer;
        }

        @Override
        public final void onTap(int i) {
            // Code 8 restarts playback after 500 ms, code 4 leaves like Back, and any other code
            // is ignored.
            if (i == 8) {
                this.player.handler.postDelayed(new PlaybackRestarter(this), 500L);
            } else if (i == 4) {
                this.player.onBackPressed();
            }
        }
    }

    static final class PlaybackRestarter implements Runnable {
        private TapEventListener host;

        PlaybackRestarter(TapEventListener universalPlayer) {
            this.host = universalPlayer;
        }

        @Override
        public final void run() {
            // Runs the full setup again, which posts another start 100 ms later, so a restart
            // begins about 600 ms after the tap.
            this.host.player.startPlayback();
        }
    }

    static final class VideoStarter implements Runnable {
        private UniversalPlayer player;

        VideoStarter(UniversalPlayer player) {
            this.player = player;
        }

        @Override
        public final void run() {
            this.player.videoView.start();
        }
    }

    static final class IncomingCallPauser extends PhoneStateListener {
        private UniversalPlayer player;

        IncomingCallPauser(UniversalPlayer universalPlayer) {
            this.player = universalPlayer;
        }

        @Override
        public final void onCallStateChanged(int i, String str) {
            // 1 is TelephonyManager.CALL_STATE_RINGING, so playback pauses when a call rings;
            // other states, including a call ending, leave playback as it is, and nothing here
            // resumes it.
            if (i == 1) {
                try {
                    this.player.videoView.pause();
                } catch (Exception e) {
                    // The failure is logged with its message instead of thrown, so the callback
                    // returns normally.
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }
}
