package com.talvivik.offline.ui.screens;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.service.UserService;

/**
 * The exit prompt over the player when Back is pressed during the movie: Resume goes on playing,
 * Not now closes the player to the movie's details, Close closes it.
 */
public class PlayerOverlay extends Dialog implements View.OnClickListener {
    private static PlayerOverlay instance;
    private Context host;
    private TextView titleView;
    private TextView messageView;
    private String title;
    private String source;
    private Result movie;
    private PlayerCloseCallback closeCallback;
    private PlayerResumeCallback resumeCallback;
    private PlayerRestartCallback restartCallback;

    private PlayerOverlay(Context context) {
        super(context);
        this.host = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_overlay);
        titleView = (TextView) findViewById(R.id.player_overlay_title);
        messageView = (TextView) findViewById(R.id.player_overlay_message);
        ((Button) findViewById(R.id.player_overlay_resume)).setOnClickListener(this);
        ((Button) findViewById(R.id.player_overlay_not_now)).setOnClickListener(this);
        ((Button) findViewById(R.id.player_overlay_close)).setOnClickListener(this);
    }

    /**
     * One prompt per screen: another context makes a new one.
     */
    public static PlayerOverlay getInstance(Context context) {
        if (instance == null || instance.host != context) {
            instance = new PlayerOverlay(context);
        }
        return instance;
    }

    public void setCallbacks(PlayerCloseCallback closeCallback, PlayerResumeCallback resumeCallback, PlayerRestartCallback restartCallback) {
        this.closeCallback = closeCallback;
        this.resumeCallback = resumeCallback;
        this.restartCallback = restartCallback;
    }

    /**
     * The movie's title and where the prompt was opened from; the message tells how often the
     * movie was watched and shared (the counts the player keeps per title).
     */
    public void setSource(String title, String source) {
        this.title = title;
        this.source = source;
        titleView.setText(title);
        String watched = UserService.retrievePerticularCount(title + "_watchCnt");
        String shared = UserService.retrievePerticularCount(title + "_shareCnt");
        messageView.setText(getContext().getString(R.string.player_overlay_message,
                watched == null ? "0" : watched, shared == null ? "0" : shared));
    }

    public void setMovie(Result movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        int id = view.getId();
        if (id == R.id.player_overlay_resume) {
            if (resumeCallback != null) {
                resumeCallback.onResumeRequested();
            }
        } else if (id == R.id.player_overlay_not_now) {
            // "NotNow" makes the player open the details when it closes.
            if (closeCallback != null) {
                closeCallback.onPlayerClosed("NotNow");
            }
            if (restartCallback != null) {
                restartCallback.onCloseRequested();
            }
        } else if (id == R.id.player_overlay_close) {
            if (closeCallback != null) {
                closeCallback.onPlayerClosed("Cancel");
            }
        }
    }
}
