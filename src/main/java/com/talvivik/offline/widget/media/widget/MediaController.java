/*
 * Video player control overlay, which either inflates from XML into this FrameLayout or, when
 * built in code, lives in a PopupWindow anchored at the bottom of the anchor view. The mHandler
 * message loop refreshes the seek bar and time labels each second and hides the controls after a
 * timeout. The separate nextchunkrunnable drives playback made of consecutive chunks from a
 * ChunkCache: it turns player positions into whole-movie seconds and asks the NextChunkListener to
 * load the next chunk. Advertisement markers built by processdata are matched against that
 * position, so each serial reaches the StartAdvertisementListener at most once. Gestures adjust
 * system brightness and music volume or queue ten-second skips, which hideFF applies.
 * setAnchorView must run before the controls can show or touches are handled, because show needs
 * mAnchor and onTouchEvent uses the detector created there.
 */
package com.talvivik.offline.widget.media.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Advertise;
import com.talvivik.offline.player.ChunkCache;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.ui.seekbar.AdvertiseMarker;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;
import com.talvivik.offline.widget.media.IjkPlayerSeekBar;
import com.talvivik.offline.widget.media.IjkVideoView;
import com.talvivik.offline.widget.media.universal.MediaPlayerControl;

import java.util.ArrayList;
import java.util.Locale;

public class MediaController extends FrameLayout {

    /**
     * Player being controlled. Most methods call it without a null check, so it must be set
     * through setMediaPlayer before they run.
     */
    MediaPlayerControl mPlayer;
    private Context mContext;
    private PopupWindow mWindow;
    private int mAnimStyle;
    private View mRoot;
    /**
     * Seek bar that also draws the advertisement markers; setProgress keeps its max and progress
     * in seconds of the whole movie.
     */
    IjkPlayerSeekBar mProgress;
    TextView mEndTime, mCurrentTime;
    /**
     * True while the controls are up. show and showControls rebuild the layout only when it is
     * false, and hide acts only when it is true.
     */
    boolean mShowing;
    /**
     * Set during a seek-bar drag, so setProgress returns 0 instead of moving the thumb under the
     * user's finger.
     */
    boolean mDragging;
    /**
     * Milliseconds before FADE_OUT hides the controls after a default show or a key press.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Message codes handled by mHandler: FADE_OUT hides the controls and SHOW_PROGRESS refreshes
     * progress.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Total duration in milliseconds. setDurationText sets it from a seconds string, and
     * setProgress replaces it with the player's duration whenever no ChunkCache is attached.
     */
    long mDuration;
    private boolean mInstantSeeking = true;
    private static final String TAG = MediaController.class.getSimpleName();
    private AudioManager mAM;
    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;
    private View mAnchor;
    private ImageButton mPauseButton;
    private boolean mFromXml = false;
    OutlineTextView mInfoView;
    private static final int SHOW_FAST_F = 11;
    /**
     * Sent one second after a skip or gesture overlay appears, so that hideFF applies the queued
     * skip and clears the overlay.
     */
    private static final int FADE_OUT_FAST_F = 10;

    private TextView evexoDurationTotal, evexoMovieTitle;
    private String mTitle, mediaDuration;
    /**
     * onTap receives SHARE_ARROW, BACK, ALERT, TELLFRIENDS, PAUSE and PLAY. VOLUME_CONTROL and
     * BRIGHTNESS_CONTROL go only to showGestureTexts, so PAUSE and PLAY reusing the values 2 and 1
     * causes no clash within this class.
     */
    public static final int VOLUME_CONTROL = 1;
    public static final int BRIGHTNESS_CONTROL = 2;
    public static final int SHARE_ARROW = 3;
    public static final int BACK = 4;
    public static final int ALERT = 5;
    public static final int TELLFRIENDS = 6;
    public static final int FINISH = 7;
    public static final int PLAYER_CHANGE = 8;
    public static final int RE_PLAY = 9;
    public static final int START = 10;
    public static final int PAUSE = 2;
    public static final int PLAY = 1;
    private ImageView evalertImg = null;
    private RelativeLayout evtellFriends = null;
    boolean doubleClick = false;
    private ImageView evplayerback = null;
    private RelativeLayout evshareplayermovie = null;
    PlayerEventListener eventListener = null;
    private GestureDetector myGesture;
    /**
     * Static, so every instance shares it: the last whole-movie position in seconds computed
     * during chunked playback or before a chunked seek.
     */
    public static int lastposition;
    public static int status = 1;

    private RelativeLayout leftShade, rightShade, playerControlsView, infoText;
    private TextView leftBackwardText, rightForwardText, swipeControlText;

    /**
     * Source modes. Only SOURCE_CONCATENATE makes nextchunkrunnable do work, and it also stops
     * mHandler from rescheduling SHOW_PROGRESS.
     */
    public static final int SOURCE_SINGLE = 0;
    public static final int SOURCE_CONCATENATE = 1;
    public static final int SOURCE_ADVERTISEMENT = 4;
    int SOURCE = SOURCE_SINGLE;

    /**
     * A non-null cache selects chunked behaviour in seeking, progress and skipping, regardless of
     * the SOURCE value.
     */
    ChunkCache chunkCache = null;
    private Runnable lastRunnable;
    /**
     * Path of the next chunk most recently fetched from chunkCache. When it is null near a chunk
     * end, nextchunkrunnable reports BACK instead of loading.
     */
    String nextPath = "";
    /**
     * Target position in seconds of the last chunked drag seek; checkAdvforPlayReverse reads it.
     */
    long dragpos = 0;

    /**
     * XML constructor. The view itself is the root, so no PopupWindow is created, and the views
     * are bound in onFinishInflate.
     */
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = this;
        mFromXml = true;
        initController(context);

    }

    /**
     * Steps STREAM_MUSIC up one notch for 1 and down one notch for any other value, then shows the
     * new level as a percentage. Example: a max of 15 and a level of 6 after raising give 100*6/15
     * = 40 percent.
     */
    public void setVolume(int i) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The stream maximum is read once and cached in volume_max for later calls.
            if (volume_max == 0) {
                volume_max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            if (i == 1) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, 0);
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.d("TouchEvent_v ", "volume_level " + current);
                showGestureTexts(VOLUME_CONTROL, 100 * current / volume_max);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, 0);

                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                showGestureTexts(VOLUME_CONTROL, 100 * current / volume_max);
            }
        }
    }

    /**
     * Maximum music volume; it stays 0 until setVolume first reads it.
     */
    int volume_max = 0;

    /**
     * Switches to chunked playback and restarts the tracking loop half a second later. Removing
     * first keeps at most one pending nextchunkrunnable on handler.
     */
    public void setConcatenateSourceMode(ChunkCache chunkCache) {
        this.chunkCache = chunkCache;
        SOURCE = SOURCE_CONCATENATE;
        if (nextchunkrunnable != null) {
            handler.removeCallbacks(nextchunkrunnable);
            handler.postDelayed(nextchunkrunnable, 500);
        }
    }

    public void removeCallBack() {
    }

    /**
     * Clears chunkCache so seeking and progress use raw player positions. nextchunkrunnable stops
     * rescheduling itself because SOURCE is no longer concatenate.
     */
    public void setAdvertisementSourceMode() {
        SOURCE = SOURCE_ADVERTISEMENT;
        this.chunkCache = null;
    }


    /**
     * Leaves chunkCache as it is, so chunked seeking still applies if a cache was set. Only the
     * runnable loop and the SHOW_PROGRESS scheduling change.
     */
    public void setSingleSourceMode() {
        SOURCE = SOURCE_SINGLE;
    }

    /**
     * Serials already claimed. Both advertisement scans skip anything listed here and add a serial
     * before firing it, so each serial fires at most once per controller.
     */
    ArrayList<String> adsplayedids;

    /**
     * Receives the serial of an AdvertiseMarker two seconds after the controls were shown for it.
     */
    public interface StartAdvertisementListener {

        void onMediaControllerAd(String serial);

    }

    public void setStartAdvertisementListener(StartAdvertisementListener advListener) {

        this.advListener = advListener;

    }

    /**
     * Notified when the total-time label is tapped.
     */
    public interface AspectRatioListener {
        void onChange();
    }

    public void setAspectRatioListener(AspectRatioListener aspectRatioListener) {

        this.aspectRatioListener = aspectRatioListener;

    }

    StartAdvertisementListener advListener = null;
    /**
     * Markers built by processdata, in the same order as advertises. Each serial is its index
     * written as a string.
     */
    ArrayList<AdvertiseMarker> advrtProgresses = new ArrayList<>();
    ArrayList<Advertise> advertises = new ArrayList<>();
    AspectRatioListener aspectRatioListener = null;


    /**
     * Code constructor. mFromXml is still false here, so the controller content goes into the
     * PopupWindow built by initFloatingWindow.
     */
    public MediaController(Context context) {
        super(context);
        if (!mFromXml)
            if (initController(context)) initFloatingWindow();
    }

    /**
     * Handler bound to the looper of the thread that built the controller. It runs
     * nextchunkrunnable and the advertisement callbacks, separately from mHandler's message loop.
     */
    Handler handler = null;

    /**
     * Creates handler and the played-serial list. It must run before anything posts to handler or
     * reads adsplayedids.
     */
    private boolean initController(Context context) {
        mContext = context;
        handler = new Handler();
        adsplayedids = new ArrayList<>();
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    // Tracks playback across chunks, loads the next chunk near the end and triggers due advertisements
    Runnable nextchunkrunnable = new Runnable() {
        @Override
        public void run() {


            // Outside concatenate mode the runnable does nothing and does not reschedule itself,
            // which ends the loop.
            if (SOURCE == SOURCE_CONCATENATE) {
                long position = 0;
                // mProgress is null until the controller views are bound, so chunk and ad checks
                // wait for that.
                if (mProgress != null) {
                    long pos = mPlayer.getCurrentPosition();
                    // Positions under 1 ms skip the chunk and ad checks, but the label update and
                    // rescheduling below still run.
                    if (pos >= 1) {
                        Log.e("aplayer", "nextchunkrunnable " + pos);
                        position = pos / 1000;
                        // diff is the number of seconds left in the current chunk. Example: a
                        // duration of 300000 ms and a position of 290000 ms give 300 - 290 = 10.
                        long diff = (mPlayer.getDuration() / 1000) - position;
                        if (chunkCache != null) {
                            // Adds the playback offset of earlier chunks in seconds. Example:
                            // bufferCount 2, chunkLength 300 and a player position of 45000 ms
                            // give 45 + 600 = 645.
                            position = position + (chunkCache.bufferCount == 0 ? 0 : chunkCache.bufferCount * chunkCache.chunkLength);
                            lastposition = (int) position;
                            // Fetches the next chunk path early, on the tick where exactly ten
                            // seconds remain in the chunk.
                            if (diff - 10 == 0) {
                                try {
                                    nextPath = chunkCache.nextChunkPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Within two seconds of the chunk end it fetches again only if
                            // bufferCount equals currentChunk. It then hands the path to the
                            // listener, or, with no path or no listener, stops the loop and
                            // reports BACK. With no eventListener in that case the loop keeps
                            // ticking.
                            if (diff < 2) {
                                if (chunkCache.bufferCount == chunkCache.currentChunk) {
                                    try {
                                        nextPath = chunkCache.nextChunkPath();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (nextPath == null || nextChunkListener == null) {
                                    if (eventListener != null) {
                                        if (nextchunkrunnable != null) {
                                            handler.removeCallbacks(nextchunkrunnable);
                                        }
                                        eventListener.onTap(BACK);
                                        return;
                                    }
                                } else {
                                    // resumeAt -1 marks a plain hand-off, unlike the target second
                                    // passed after a seek.
                                    nextChunkListener.onNextChunk(nextPath, -1);

                                }
                            }
                        }

                        if ((int) mDuration > 0 && chunkCache != null) {
                            Log.e("aplayer", "nextPath " + nextPath + " diff " + diff);
                            Log.e("aplayer", "position " + position + "chunk number " + chunkCache.currentChunk + "chunk chunkduration " + chunkCache.chunkLength);

                        }
                        for (int i = 0; i < getAdvrtProgresses().size(); i++) {
                            // An ad matches when its start time is strictly within 151 seconds of
                            // the position. Example: position 645 matches start times 495 through
                            // 795.
                            if (getAdvrtProgresses().get(i).getStartTime() > (position - 151) && getAdvrtProgresses().get(i).getStartTime() < (151 + position) && !adsplayedids.contains(getAdvrtProgresses().get(i).getSerial())) {
                                final String serial = getAdvrtProgresses().get(i).getSerial();
                                getAdvrtProgresses().get(i);
                                // The serial is recorded before the played flag is checked. A
                                // marker already flagged as played is still marked seen, and
                                // without an advListener it is flagged played and never fires.
                                adsplayedids.add(serial);
                                if (!getAdvrtProgresses().get(i).isPlayed()) {
                                    getAdvrtProgresses().get(i).setPlayed(true);
                                    if (advListener != null) {
                                        // Shows the controls now. Two seconds later it removes the
                                        // marker from the seek bar and starts the ad.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                show();
                                            }
                                        });
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mProgress.removeAdvrtProgressData(serial);
                                                advListener.onMediaControllerAd(serial);
                                            }
                                        }, 2000);
                                        // At most one ad is scheduled per tick.
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                // Updates the current-time label with the whole-movie position on every tick.
                // position stays 0 when the checks above were skipped.
                if (mCurrentTime != null)
                    mCurrentTime.setText(generateTime(position * 1000));
                // Rescheduling each second keeps the loop alive, and removing first keeps a single
                // pending copy.
                if (nextchunkrunnable != null) {
                    handler.removeCallbacks(nextchunkrunnable);
                    handler.postDelayed(nextchunkrunnable, 1000);
                }
            }

        }
    };

    /**
     * A PopupWindow with no background that accepts outside touches. It holds the controller only
     * when the controller is built in code.
     */
    private void initFloatingWindow() {
        mWindow = new PopupWindow(mContext);
        mWindow.setBackgroundDrawable(null);
        mWindow.setOutsideTouchable(true);
        mAnimStyle = android.R.style.Animation;
    }

    NextChunkListener nextChunkListener = null;

    /**
     * onNextChunk gets a chunk path and a resume position in seconds: -1 for a plain hand-off, 0
     * after an error, or the target second after a seek. onPause comes before a seek-driven
     * reload.
     */
    public interface NextChunkListener {
        void onNextChunk(String path, long resumeAt);

        void onPause();
    }

    public void setNextChunkListener(NextChunkListener nl) {
        this.nextChunkListener = nl;
    }

    /**
     * Inflates the layout into this view. Because a root is given, inflate returns this view.
     */
    protected View makeControllerView() {
        return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mediacontroller, this);
    }

    /**
     * Binds every control by id. The layout must contain every id looked up here except the pause
     * button and the seek bar, which are null-checked. It reapplies the visibilities stored by
     * alertenable, shareenable and tellFriendsenable, so those can be called before the views
     * exist.
     */
    private void initControllerView(View v) {
        Log.e("aplayer", "initControllerView");
        mPauseButton = (ImageButton) v.findViewById(R.id.mediacontroller_play_pause);
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(mPauseListener);
        }

        mProgress = (IjkPlayerSeekBar) v.findViewById(R.id.mediacontroller_seekbar);
        if (mProgress != null) {
            if (mProgress instanceof AppCompatSeekBar) {
                mProgress.setOnSeekBarChangeListener(mSeekListener);
            }
            // This initial max of 1000 is later replaced by setDurationText and setProgress.
            mProgress.setMax(1000);
        }

        // The total-time label also acts as the aspect-ratio toggle.
        mEndTime = (TextView) v.findViewById(R.id.mediacontroller_time_total);
        mEndTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aspectRatioListener != null) {
                    aspectRatioListener.onChange();
                }
            }
        });
        mCurrentTime = (TextView) v.findViewById(R.id.mediacontroller_time_current);

        evalertImg = (ImageView) v.findViewById(R.id.ijkalertImg);
        evalertImg.setVisibility(alertImgState);

        evplayerback = (ImageView) v.findViewById(R.id.ijkplayerback);

        evshareplayermovie = (RelativeLayout) v.findViewById(R.id.ijkshareplayermovie);
        evshareplayermovie.setVisibility(shareplayermovieState);

        leftShade = (RelativeLayout) v.findViewById(R.id.left_shade);
        rightShade = (RelativeLayout) v.findViewById(R.id.right_shade);

        playerControlsView = (RelativeLayout) v.findViewById(R.id.player_controls_view);

        infoText = (RelativeLayout) v.findViewById(R.id.info_text);

        leftBackwardText = (TextView) v.findViewById(R.id.left_backward_text);
        leftBackwardText.setTypeface(Util.fontSimplonBP_Regular);
        rightForwardText = (TextView) v.findViewById(R.id.right_forward_text);
        rightForwardText.setTypeface(Util.fontSimplonBP_Regular);
        swipeControlText = (TextView) v.findViewById(R.id.swipe_control_text);
        swipeControlText.setTypeface(Util.fontSimplonBP_Regular);

        evtellFriends = (RelativeLayout) v.findViewById(R.id.ijktellFriends);
        evtellFriends.setVisibility(tellFriendsState);

        // Same view as mEndTime, looked up again here to set its font.
        evexoDurationTotal = (TextView) v.findViewById(R.id.mediacontroller_time_total);
        evexoDurationTotal.setTypeface(Util.fontSimplonBP_Regular);
        evexoMovieTitle = (TextView) v.findViewById(R.id.mediacontroller_file_name);
        evexoMovieTitle.setTypeface(Util.fontDrukText_Medium);

        evshareplayermovie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onTap(SHARE_ARROW);

            }
        });

        evalertImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onTap(ALERT);
            }
        });

        evtellFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onTap(TELLFRIENDS);


            }
        });

        evplayerback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onTap(BACK);


            }
        });
        // Single taps on a side shade also queue a skip, but they leave the main controls visible.
        leftShade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFastFView(0, false);
            }
        });
        rightShade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFastFView(1, false);
            }
        });

        rewardIcon = (ImageView) v.findViewById(R.id.reward_icon);
        // The reward icon shows only when rewards are enabled, a reward is available and the share
        // button was made visible.
        if (Util.showRewards) {
            rewardIcon.setVisibility(View.GONE);
            if (RewardManager.getInstance().isRewardAvailable() && shareplayermovieState == VISIBLE) {
                rewardIcon.setVisibility(VISIBLE);
            }

        } else {
            rewardIcon.setVisibility(View.GONE);
        }

        // Takes the duration string from the static field on IjkVideoView. setDurationText parses
        // it later on handler.
        setDurationText(IjkVideoView.durationtext);

    }

    private ImageView rewardIcon;

    /**
     * Enables or disables the pause button and the seek bar, then disables pause again if the
     * player cannot pause.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    public void setAnimationStyle(int animationStyle) {
        mAnimStyle = animationStyle;
    }

    public void setInfoView(OutlineTextView v) {
        mInfoView = v;
    }

    /**
     * Refreshes the pause icon at once. updatePausePlay returns early until the views are bound.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Marks the anchor as attached. For a code-built controller it inflates the layout into the
     * PopupWindow at full width and content height. It then creates the gesture detector and binds
     * the views, so an XML controller has its views bound both here and in onFinishInflate.
     */
    public void setAnchorView(View view) {
        anchorviewattached = true;
        Log.e("aplayer", "setAnchorView");
        mAnchor = view;

        if (!mFromXml) {
            // Clears anything inflated earlier, so inflating again into this view does not stack
            // layouts.
            removeAllViews();
            mRoot = makeControllerView();
            mWindow.setContentView(mRoot);
            mWindow.setWidth(LayoutParams.MATCH_PARENT);
            mWindow.setHeight(LayoutParams.WRAP_CONTENT);

        }

        myGesture = new GestureDetector(this.getContext(), new GestureListener(MediaController.this));


        initControllerView(mRoot);
    }

    public void setEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    public PlayerEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Toggling also restarts the three-second hide timer.
     */
    private OnClickListener mPauseListener = new OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    /**
     * Chooses pause or start from isPlaying, reports PAUSE or PLAY to the event listener, then
     * syncs the icon.
     */
    final void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (eventListener != null) {
                eventListener.onTap(PAUSE);

            }
        } else {
            mPlayer.start();
            if (eventListener != null) {
                eventListener.onTap(PLAY);

            }
        }
        updatePausePlay();
    }

    /**
     * The icon reflects isPlaying at the moment of the call. It returns early until the views are
     * bound.
     */
    final void updatePausePlay() {
        if (mRoot == null || mPauseButton == null)
            return;

        if (mPlayer.isPlaying())
            mPauseButton.setImageResource(R.drawable.ic_pause_player_24dp);
        else
            mPauseButton.setImageResource(R.drawable.ic_play_player_24dp);
    }

    /**
     * Time of the last accepted drag seek. Drags that end within two seconds of it are reverted.
     */
    long seeklasttime = 0;
    /**
     * Seek-bar progress after the last accepted drag, or -1 until one happens.
     */
    int lastProgress = -1;

    SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Keeps the controls up for 30 seconds and stops the progress refresh, so the thumb is not
        // overwritten mid drag.
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            show(30000);
            mHandler.removeMessages(SHOW_PROGRESS);
            if (mInfoView != null) {
                mInfoView.setText("");
                mInfoView.setVisibility(View.VISIBLE);
            }
        }

        // Drag target in milliseconds: progress seconds times 1000.
        private long pos;

        // Only user drags update the preview; programmatic setProgress calls return at once.
        // Example: progress 645 gives pos 645000 and the label 10:45.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser)
                return;
            Log.e("aplayer", "scroll progress " + progress);

            ChunkCache cache = chunkCache;
            pos = progress * 1000;
            String time = generateTime(pos);
            if (mInfoView != null)
                mInfoView.setText(time);
            if (mCurrentTime != null)
                mCurrentTime.setText(time);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            Log.e("aplayer_scroll", "onStopTrackingTouch 1 ");
            // Ignore a new seek within two seconds of the last one and restore the previous progress
            if (seeklasttime + 2000 > System.currentTimeMillis() && seeklasttime != 0) {
                if (lastProgress != -1) {
                    // The listener is detached while restoring, so the restore fires no callbacks.
                    mProgress.setOnSeekBarChangeListener(null);
                    mProgress.setProgress(lastProgress);
                    mProgress.setOnSeekBarChangeListener(mSeekListener);
                }
                if (mInfoView != null) {
                    mInfoView.setText("");
                    mInfoView.setVisibility(View.GONE);
                }
                mDragging = false;
                // The progress refresh resumes one second later on both paths.
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                return;
            } else {
                seeklasttime = System.currentTimeMillis();
                Log.d("aplayer_ibu", "progress onStopTrackingTouch " + bar.getProgress() + " , out of " + mDuration);
                // Without a cache the bar's seconds map directly to player milliseconds. Example:
                // progress 120 seeks to 120000.
                if (chunkCache == null) {
                    mPlayer.seekTo(bar.getProgress() * 1000);
                    Log.d("aplayer_ibu", "onstoptrackt pos" + pos);
                } else {

                    // Records the position before the seek as whole-movie seconds.
                    long curr = mPlayer.getCurrentPosition();
                    if (curr > 0) {
                        if (chunkCache != null) {
                            lastposition = (int) (curr / 1000 + (chunkCache.bufferCount == 0 ? 0 : chunkCache.bufferCount * chunkCache.chunkLength));
                        }
                    }
                    // chunkCache.seek decides whether a reload is needed. If it returns true, the
                    // player is paused, the chunk path is fetched, and the listener is told to
                    // resume at the target second.
                    if (chunkCache.seek((int) (pos / 1000))) {
                        if (nextChunkListener != null) {
                            nextChunkListener.onPause();
                        }
                        nextPath = chunkCache.nextChunkPath();
                        if (nextPath != null) {
                            Log.e("aplayer_ibu", "progress onStopTrackingTouch nextPath" + nextPath);

                            if (nextChunkListener != null) {
                                nextChunkListener.onNextChunk(nextPath, pos / 1000);
                                dragpos = pos / 1000;
                                // Ads that start before the target and have not fired are checked,
                                // newest index first. This runs only when a path and a listener
                                // exist.
                                checkAdvforPlayReverse();
                            }
                        }
                    }
                }

                if (mInfoView != null) {
                    mInfoView.setText("");
                    mInfoView.setVisibility(View.GONE);
                }
                mHandler.removeMessages(SHOW_PROGRESS);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                // Saved so that the next drag ending too early can snap back to this value.
                lastProgress = mProgress.getProgress();
                Log.e("aplayer_scroll", "onStopTrackingTouch 3  " + lastProgress);
            }
        }
    };

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    /**
     * Replaces the list processdata reads. Markers are built only once, so a list set after that
     * is not turned into markers.
     */
    public void setAdvertisement(ArrayList<Advertise> advertises) {
        this.advertises = advertises;
    }

    /**
     * Visibilities kept so that initControllerView can apply them to views bound later. Each is
     * GONE by default.
     */
    private int alertImgState = GONE;
    private int shareplayermovieState = GONE;
    private int tellFriendsState = GONE;

    /**
     * The reward icon can show only while the alert is not visible, share is visible, rewards are
     * on and a reward is available.
     */
    public void alertenable(int visibility) {
        if (evalertImg != null) {
            evalertImg.setVisibility(visibility);
        }
        alertImgState = visibility;
        if (rewardIcon != null) {
            if (Util.showRewards && visibility != View.VISIBLE) {
                rewardIcon.setVisibility(View.GONE);
                if (RewardManager.getInstance().isRewardAvailable() && shareplayermovieState == VISIBLE) {
                    rewardIcon.setVisibility(View.VISIBLE);
                }
            } else {
                rewardIcon.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Reads the view directly, so the views must already be bound.
     */
    public int getSharePlayerVisibility() {
        return evshareplayermovie.getVisibility();
    }


    /**
     * The reward icon follows share visibility. It shows only when share becomes visible, rewards
     * are on and a reward is available.
     */
    public void shareenable(int visibility) {
        if (evshareplayermovie != null) {
            evshareplayermovie.setVisibility(visibility);
        }
        shareplayermovieState = visibility;
        if (rewardIcon != null) {
            if (Util.showRewards && visibility == View.VISIBLE) {
                rewardIcon.setVisibility(View.GONE);
                if (RewardManager.getInstance().isRewardAvailable() && shareplayermovieState == VISIBLE) {
                    rewardIcon.setVisibility(View.VISIBLE);
                }
            } else {
                rewardIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stored for initControllerView in the same way as the alert and share states.
     */
    public void tellFriendsenable(int visibility) {
        if (evtellFriends != null) {
            evtellFriends.setVisibility(visibility);
        }
        tellFriendsState = visibility;
        Log.e("EXIT tellFriendsState ", "VISIBLE");
    }

    /**
     * The title is rendered as HTML. setProgress renders the same title again on every refresh.
     */
    public void setFileName(String title) {
        mTitle = title;
        if (evexoMovieTitle != null)
            evexoMovieTitle.setText(Html.fromHtml(mTitle));
    }

    /**
     * Stores the title without touching the label; the next setProgress call shows it.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Parses whole seconds on handler, stores mDuration in milliseconds and writes H:MM:SS or
     * MM:SS. Example: "3725" gives 3725000 ms, that is 1 h, 2 min and 5 s, shown as 01:02:05. The
     * try covers only the posting, so a parse error is raised inside the posted runnable.
     */
    public void setDurationText(String duration) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long mDur = Long.parseLong(duration) * 1000;

                    mDuration = mDur;
            /* converting millisec to time string */
                    int hrs = (int) (mDur / 3600000);
                    int mns = (int) ((mDur / 60000) % 60);
                    int scs = (int) ((mDur / 1000) % 60);
                    String durText = (hrs == 0) ? String.format("%02d:%02d", mns, scs)
                            : String.format("%02d:%02d:%02d", hrs, mns, scs);

                    if (mEndTime != null) {
                        mEndTime.setText(durText);

                        mProgress.setMax((int) mDur);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Plays the latest unplayed advertisement placed before the drag position
    public boolean checkAdvforPlayReverse() {
        // Locks on this, the same monitor as processdata, so marker building and this scan do not
        // overlap.
        synchronized (this) {
            boolean found = false;

            // Scanning from the end picks the highest-index marker before dragpos. Example: with
            // markers at 100, 400 and 900 and dragpos 600, 400 is chosen if it is unclaimed.
            for (int i = getAdvrtProgresses().size() - 1; i >= 0; i--) {
                if (getAdvrtProgresses().get(i).getStartTime() < dragpos && !adsplayedids.contains(getAdvrtProgresses().get(i).getSerial())) {
                    final String serial = getAdvrtProgresses().get(i).getSerial();
                    adsplayedids.add(serial);
                    if (!getAdvrtProgresses().get(i).isPlayed()) {
                        getAdvrtProgresses().get(i).setPlayed(true);
                        if (advListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    show();
                                }
                            });

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgress.removeAdvrtProgressData(serial);
                                    advListener.onMediaControllerAd(serial);
                                }
                            }, 2000);
                            found = true;
                            break;
                        }
                    }
                }
            }
            // True only when an ad was scheduled. An already flagged marker, or a missing
            // advListener, lets the scan continue.
            return found;

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            show(sDefaultTimeout);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
            }
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            show(sDefaultTimeout);
            return super.dispatchKeyEvent(event);
        }
        hide();
        return true;
    }

    /**
     * Rounds to the nearest second before splitting. Example: 3599600 ms gives 3600 s, shown as
     * 01:00:00; under an hour only MM:SS is shown. Locale.US keeps ASCII digits.
     */
    static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000.0 + 0.5);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Returns the position in whole-movie seconds. It returns 0 while dragging, with no player, or
     * in the first second of playback.
     */
    public long setProgress() {

        if (mPlayer == null || mDragging) {
            return 0;
        }
        if (mPlayer.getCurrentPosition() == 0)
            return 0;
        long position = mPlayer.getCurrentPosition() / 1000;
        if (position < 1)
            return 0;

        if (chunkCache != null) {
            Log.d("aplayer_ibu", "set progress e position " + position + " chunk " + (chunkCache.bufferCount * chunkCache.chunkLength));
            // Chunked playback adds the length of earlier chunks, as nextchunkrunnable does.
            position = position + (chunkCache.bufferCount == 0 ? 0 : chunkCache.bufferCount * chunkCache.chunkLength);
            lastposition = (int) position;
            Log.e("aplayer", "e nextPath lastposition " + lastposition);
        }


        // The duration and the total label come from the player only when there is no cache;
        // otherwise they come from setDurationText.
        if (chunkCache == null) {
            mDuration = mPlayer.getDuration();
            if (mEndTime != null) {
                mEndTime.setText(generateTime(mDuration));
            }
        }

        if (mCurrentTime != null)
            mCurrentTime.setText(generateTime(position * 1000));

        if (mProgress != null) {
            // The bar runs in seconds: the max is the duration divided by 1000, and the progress
            // is the position.
            mProgress.setMax((int) mDuration / 1000);
            if (position > 0)
                mProgress.setProgress((int) position);
        }

        if (evexoMovieTitle != null)
            evexoMovieTitle.setText(Html.fromHtml(mTitle));

        return position;
    }

    public void setOnShownListener(OnShownListener l) {
        mShownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        mHiddenListener = l;
    }

    int forwardCounter = 1;


    /**
     * All touches go to the gesture detector, which setAnchorView creates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return myGesture.onTouchEvent(event);
    }

    public ArrayList<AdvertiseMarker> getAdvrtProgresses() {
        return advrtProgresses;
    }

    /**
     * Set on the first run that gets past the early checks, so markers are built only once per
     * controller.
     */
    private boolean processonce = false;

    // Builds the advertisement markers shown on the seek bar
    public synchronized void processdata() {



        // These returns leave processonce unset, so a later call can still build the markers once
        // data and the seek bar exist.
        if (advertises == null) {
            return;
        }

        if (advertises.size() == 0) {
            return;
        }

        if (mProgress == null) {
            return;
        }

        if (!processonce) {
            processonce = true;
            // Uses the longer screen side, so the width is the same in either orientation; the
            // seek width is 80 percent of it minus 48 px. Example: 1920x1080 gives 1536 - 48 =
            // 1488.
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();

            display.getSize(point);


            // Integer division by 100 happens before the conversion to float. Example: "7200"
            // gives 72.
            float vidDurationInSec = (Integer.parseInt(getMediaDuration())) / 100;

            int x = point.x;
            int y = point.y;
            int maximum = y > x ? y : x;
            int _rightSide = (maximum * 80) / 100;
            int widthOfSeek = _rightSide - 48;

            if (advertises.size() > 0) {
                for (int i = 0; i < advertises.size(); i++) {
                    AdvertiseMarker advSeekBarProgress = new AdvertiseMarker();
                    advSeekBarProgress.setSerial(i + "");
                    Log.e("AdvertiseLog ", ": MediaAdsStartTime " + advertises.get(i).getMediaAdsStartTime() + " widthOfSeek " + widthOfSeek);

                    // The start is the start time divided by vidDurationInSec, times the seek
                    // width divided by 100 in integer math. Example: start 1800, vidDurationInSec
                    // 72 and width 1488 give 25.0 * 14 = 350. toProgress scales the ad duration
                    // the same way.
                    int _fromProgress = (int) (Integer.parseInt(advertises.get(i).getMediaAdsStartTime()) / (vidDurationInSec) * (widthOfSeek / 100));
                    int _toProgress = (int) (Integer.parseInt(advertises.get(i).getAdsDuration()) / (vidDurationInSec) * (widthOfSeek / 100));

                    Log.e("AdvertiseLog", " fromProgress " + _fromProgress + " toProgress " + (_fromProgress + _toProgress) + " getWidth() " + widthOfSeek);

                    advSeekBarProgress.setAdsId((advertises.get(i).getAdsId()));
                    advSeekBarProgress.setToProgress(_toProgress);
                    advSeekBarProgress.setFromProgress(_fromProgress);

                    // A flag of "true" in any letter case makes the marker skippable.
                    boolean flag = advertises.get(i).getMediaAdsSkipFlag().equalsIgnoreCase("true") ? true : false;
                    advSeekBarProgress.setSkippable(flag);

                    // The raw start time is kept. nextchunkrunnable and checkAdvforPlayReverse
                    // compare it with positions in seconds.
                    advSeekBarProgress.setStartTime(Integer.parseInt(advertises.get(i).getMediaAdsStartTime()));
                    advSeekBarProgress.setSkipTime(Integer.parseInt(advertises.get(i).getMediaAdsSkipTime()));
                    advSeekBarProgress.setPlayed(false);

                    // Inserting at i into the list, which starts empty, appends in order and keeps
                    // index, serial and advertises aligned.
                    advrtProgresses.add(i, advSeekBarProgress);
                }
                mProgress.setAdvrtProgressData(advrtProgresses);
            }
        }
    }

    /**
     * Set by setAnchorView and cleared only by resetAnchorviewattached.
     */
    private boolean anchorviewattached = false;

    public boolean isAnchorviewattached() {
        return anchorviewattached;
    }

    public void resetAnchorviewattached() {
        anchorviewattached = false;
    }

    // Shows the skip overlay on the tapped side; repeated taps within a second add ten seconds each
    public void showFastFView(int ind, boolean dc) {
        // Taps within one second of the previous one raise the count, so three quick taps show 30
        // seconds.
        if (doubleTapTime != 0 && doubleTapTime + 1000 > Util.getCurrentTimeLong()) {
            forwardCounter++;
        }
        // Switching sides restarts the count at one.
        if (lastLeftOrRight != -1 && lastLeftOrRight != ind) {
            forwardCounter = 1;
        }
        lastLeftOrRight = ind;
        doubleTapTime = Util.getCurrentTimeLong();
        // The count and the tap time are updated even when the overlay cannot be shown because the
        // anchor is not in a window.
        if (mAnchor == null || mAnchor.getWindowToken() == null) {
            return;
        }

        // Double taps hide the main controls; single taps on a shade leave them visible.
        if (dc) playerControlsView.setVisibility(View.INVISIBLE);
        if (ind == 0) {
            //left
            leftShade.setVisibility(View.VISIBLE);
            rightShade.setVisibility(View.INVISIBLE);
            leftBackwardText.setText("" + (forwardCounter * 10) + " seconds");
        } else if (ind == 1) {
            // right
            rightShade.setVisibility(View.VISIBLE);
            leftShade.setVisibility(View.INVISIBLE);
            rightForwardText.setText("" + (forwardCounter * 10) + " seconds");
        }

        int[] anchorpos = new int[2];

        mAnchor.getLocationOnScreen(anchorpos);
        Rect anchorRect =
                new Rect(anchorpos[0], anchorpos[1], anchorpos[0] + mAnchor.getWidth(),
                        anchorpos[1] + mAnchor.getHeight());
        if (!mFromXml) {
            mWindow.setAnimationStyle(mAnimStyle);
            mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, anchorRect.left, 0);
        }


        // Each tap moves the FADE_OUT_FAST_F deadline one second later, so hideFF runs once, a
        // second after the last tap, and applies the total skip. The normal fade-out is cancelled
        // in the meantime.
        mHandler.removeMessages(FADE_OUT_FAST_F);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT_FAST_F), 1000);
        mHandler.removeMessages(FADE_OUT);

    }

    /**
     * Moves system brightness by 5 within 0 to 255. Example: 128 stepped up gives 133, shown as 52
     * percent. Any other string leaves the value unchanged but still writes it.
     */
    public void setBrightness(String d) {
        float value = 0;

        try {
            // If the setting is missing, value stays 0 and the step starts from there.
            value = (float) Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (d.equals("Down")) {
            if (value < 5) {
                value = 0;
            } else {
                value -= 5;
            }
        } else if (d.equals("Up")) {
            value += 5;

            if (value > 255.0f) {
                value = 255.0f;
            }
        }

        // Writing needs WRITE_SETTINGS. On M and later canWrite must be true, and earlier the
        // permission must be granted; otherwise nothing is written or shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(TalvivikApplication.appContext)) {
                // Can write settings
            } else {
                return;
            }
        } else {
            int result = ContextCompat.checkSelfPermission(TalvivikApplication.appContext, Manifest.permission.WRITE_SETTINGS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                // has the permission
            } else {
                // not granted
                return;
            }
        }
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) value);
        showGestureTexts(BRIGHTNESS_CONTROL, (int) (value * 100 / 255.0f));
    }

    // Vertical swipes adjust brightness on the left half and volume on the right; double taps skip
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Controller that receives the brightness, volume and skip requests.
         */
        private final MediaController owner;
        /**
         * Scrolls that drift more than 250 px sideways from the first touch are ignored.
         */
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        public String currentGestureDetected = null;

        public GestureListener(MediaController owner) {
            this.owner = owner;
        }

        /**
         * Returning true claims the gesture, so the detector goes on to deliver scroll and
         * double-tap callbacks.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * onScroll fires many times during one drag, and each event steps brightness or volume
         * once, so a long swipe makes many steps.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            currentGestureDetected = "onScroll";

            Log.d("TouchEvent_v ", currentGestureDetected + " y:" + distanceY + " x:" + distanceX);
            Log.d("TouchEvent_v ", "e1.getX(), e1.getY(), e2.getX(), e2.getY())" + e1.getX() + ", " + e1.getY() + ", " + e2.getX() + ", " + e2.getY());
            float height = e2.getY() - e1.getY();
            float width = e2.getX() - e1.getX();

            if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                return false;
            // Only mostly vertical drags count, measured from the first touch: downward lowers and
            // upward raises. The control is chosen by comparing the starting x with half of
            // Util.screenheight.
            if (Math.abs(width) < Math.abs(height)) {
                if (height > 0) {
                    Log.i("TouchEvent_v", "Slide down");
                    if (Util.screenheight / 2 > e1.getX()) {
                        owner.setBrightness("Down");
                    } else {
                        owner.setVolume(0);
                    }


                } else {
                    Log.i("TouchEvent_v", "Slide up");
                    if (Util.screenheight / 2 > e1.getX()) {
                        owner.setBrightness("Up");
                    } else {
                        owner.setVolume(1);
                    }
                }
            }
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            currentGestureDetected = "onDoubleTap";
            int x = (int) e.getX();
            Log.d("TouchEvent_v ", currentGestureDetected);
            int wi;
            if (Util.screenheight / 2 > x) {
                wi = 0;
            } else
                wi = 1;

            owner.showFastFView(wi, true);

            return true;
        }

        /**
         * Flings and single taps are consumed without any action.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }


    /**
     * Hides instead when the player is less than one second in. Layout work happens only when not
     * already showing, but every call restarts the progress refresh and, for a nonzero timeout,
     * the hide timer; a timeout of 0 keeps the controls up.
     */
    public void show(int timeout) {
        if (mPlayer == null)
            return;

        if (mPlayer != null) {
            if (mPlayer.getCurrentPosition() / 1000 < 1) {
                hide();
                return;
            }
        }

        // Needs the anchor attached to a window; without that, only the icon, refresh and timer
        // steps run.
        if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
            disableUnsupportedButtons();
            if (mFromXml) {
                playerControlsView.setVisibility(View.VISIBLE);
            } else {
                int[] anchorpos = new int[2];

                mAnchor.getLocationOnScreen(anchorpos);
                Rect anchorRect =
                        new Rect(anchorpos[0], anchorpos[1], anchorpos[0] + mAnchor.getWidth(),
                                anchorpos[1] + mAnchor.getHeight());
                mWindow.setAnimationStyle(mAnimStyle);
                mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, anchorRect.left, 0);
                // Popup mode resets the overlays so that only the main controls are visible.
                try {
                    playerControlsView.setVisibility(View.VISIBLE);
                    leftShade.setVisibility(INVISIBLE);
                    rightShade.setVisibility(INVISIBLE);
                    infoText.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mShowing = true;
            if (mShownListener != null)
                mShownListener.onShown();
        }
        updatePausePlay();

        mHandler.removeMessages(SHOW_PROGRESS);
        // An immediate SHOW_PROGRESS refreshes the labels now. Outside concatenate mode, mHandler
        // then keeps repeating it every second.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Shows the controls pinned at the end: the seek bar and current time show the full duration,
     * the chunk loop stops, and the hide timer is cancelled. Unlike show, it does not check the
     * player position or start the progress refresh.
     */
    public void showControls() {
        if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
            disableUnsupportedButtons();
            if (mFromXml) {
                playerControlsView.setVisibility(View.VISIBLE);
            } else {
                int[] anchorpos = new int[2];

                mAnchor.getLocationOnScreen(anchorpos);
                Rect anchorRect =
                        new Rect(anchorpos[0], anchorpos[1], anchorpos[0] + mAnchor.getWidth(),
                                anchorpos[1] + mAnchor.getHeight());
                mWindow.setAnimationStyle(mAnimStyle);
                mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, anchorRect.left, 0);


            }


            mShowing = true;


            if (mShownListener != null)
                mShownListener.onShown();
        }
        updatePausePlay();

        mProgress.setProgress((int) (mDuration / 1000));
        handler.removeCallbacks(nextchunkrunnable);
        mCurrentTime.setText(generateTime(mDuration));

        mHandler.removeMessages(FADE_OUT);
    }

    /**
     * Does nothing without an anchor or when not showing. It stops the progress refresh, then
     * hides the panel or dismisses the popup. An IllegalArgumentException from the popup is
     * logged, and mShowing is still cleared.
     */
    public void hide() {
        if (mAnchor == null)
            return;

        if (mShowing) {
            int sdk = Build.VERSION.SDK_INT;
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
                if (mFromXml) {
                    playerControlsView.setVisibility(View.INVISIBLE);
                } else {
                    mWindow.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                DebugLog.d(TAG, "MediaController already removed");
            }
            mShowing = false;
            if (mHiddenListener != null)
                mHiddenListener.onHidden();
        }
    }

    /**
     * Side of the pending skip: 0 is back, 1 is forward, and -1 means none.
     */
    int lastLeftOrRight = -1;

    // Applies the pending double-tap skip and hides the skip overlay
    final void hideFF() {
        if (lastLeftOrRight != -1) {
            // Progress is in seconds, so the skip is ten times the tap count. Example: progress
            // 300 with three taps gives 330 forward or 270 back.
            int progress = mProgress.getProgress();
            Log.d("aplayer_ibu", "current progress pos " + progress);
            int pos;
            if (lastLeftOrRight == 0) {
                pos = progress + (-1 * forwardCounter) * 10;
            } else
                pos = progress + forwardCounter * 10;
            Log.d("aplayer_ibu", "current progress pos after " + pos);
            // No seek happens at progress 0 or when a back skip would reach zero or below.
            // Example: progress 15 with two back taps gives -5, which is dropped.
            if (progress > 0 && pos > 0) {
                // Chunked playback reloads through chunkCache as a drag does, but no advertisement
                // check follows. Otherwise the player seeks in milliseconds.
                if (chunkCache != null) {
                    if (chunkCache.seek((int) pos)) {
                        if (nextChunkListener != null) {
                            nextChunkListener.onPause();
                        }
                        nextPath = chunkCache.nextChunkPath();
                        if (nextPath != null) {
                            Log.e("aplayer_ibu", "progress onStopTrackingTouch nextPath" + nextPath);

                            if (nextChunkListener != null) {
                                nextChunkListener.onNextChunk(nextPath, pos);
                            }
                        }
                    }
                } else {
                    mPlayer.seekTo(pos * 1000);
                }
            }
        }

        if (mAnchor == null)
            return;
        if (mFromXml) {

            leftShade.setVisibility(INVISIBLE);
            rightShade.setVisibility(INVISIBLE);
            infoText.setVisibility(View.INVISIBLE);
        } else {
            mWindow.dismiss();
        }
        // Resetting the count and side means the next tap starts a fresh skip.
        forwardCounter = 1;
        lastLeftOrRight = -1;
    }

    /**
     * Message loop on the creating thread's looper that handles hiding, progress refresh and skip
     * completion.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    // SHOW_PROGRESS reschedules itself only while shown, not dragging and outside
                    // concatenate mode, where nextchunkrunnable updates the time instead. The
                    // delay uses the seconds value from setProgress: pos 645 gives 1000 - 645 =
                    // 355 ms.
                    pos = setProgress();
                    if (!mDragging && mShowing && SOURCE != SOURCE_CONCATENATE) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case FADE_OUT_FAST_F:
                    hideFF();
                    break;
                case SHOW_FAST_F:

            }
        }
    };

    public interface OnShownListener {

        void onShown();
    }

    public interface OnHiddenListener {

        void onHidden();
    }

    /**
     * Receives the tap codes defined at the top of the class.
     */
    public interface PlayerEventListener {

        void onTap(int control);
    }

    /**
     * Only ever disables the button. setEnabled(true) enables it first, so the button ends up
     * enabled only when the player can pause.
     */
    private void disableUnsupportedButtons() {
        try {
            if (mPauseButton != null && !mPlayer.canPause()) {
                mPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // Leave the button enabled when canPause is unavailable.
        }
    }

    /**
     * Shows the level text, cancels the normal fade-out, and lets FADE_OUT_FAST_F hide it after
     * one second; each new step restarts that second. hideFF then applies no skip unless a side
     * tap is pending.
     */
    public void showGestureTexts(int which, int level) {
        if (mAnchor == null || mAnchor.getWindowToken() == null) {
            return;
        }
        infoText.setVisibility(View.VISIBLE);
        if (which == VOLUME_CONTROL) {
            swipeControlText.setText("VOLUME " + level + "%");
        } else if (which == BRIGHTNESS_CONTROL) {
            swipeControlText.setText("BRIGHTNESS " + level + "%");
        }

        int[] anchorpos = new int[2];

        mAnchor.getLocationOnScreen(anchorpos);
        Rect anchorRect =
                new Rect(anchorpos[0], anchorpos[1], anchorpos[0] + mAnchor.getWidth(),
                        anchorpos[1] + mAnchor.getHeight());

        if (!mFromXml) {
            mWindow.setAnimationStyle(mAnimStyle);
            mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, anchorRect.left, 0);
        }

        mHandler.removeMessages(FADE_OUT);
        mHandler.removeMessages(FADE_OUT_FAST_F);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT_FAST_F),
                1000);
    }

    /**
     * Time of the last side tap, 0 before any tap; showFastFView compares it with the current
     * time.
     */
    private long doubleTapTime = 0;

    /**
     * Passes the value straight to the player, without chunk mapping.
     */
    public void seekPlayer(long progress) {
        mPlayer.seekTo(progress);
    }

    /**
     * Adopts the given cache and starts its next chunk at 0. A null cache only clears chunkCache.
     */
    public void nextplayonError(ChunkCache chunkCache) {
        this.chunkCache = chunkCache;
        if (chunkCache != null) {
            nextPath = chunkCache.nextChunkPath();
            if (nextPath != null) {
                Log.e("aplayer_ibu", "progress onStopTrackingTouch nextPath" + nextPath);

                if (nextChunkListener != null) {
                    nextChunkListener.onNextChunk(nextPath, 0);
                }

            }
        }
    }

    /**
     * Binds the views after XML inflation; the XML constructor sets mRoot to this view.
     */
    @Override
    public void onFinishInflate() {
        if (mRoot != null)
            initControllerView(mRoot);
    }
}
