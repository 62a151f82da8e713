package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.core.server.TalvivikHttpServer;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Share this app: friends on this phone's hotspot open the peer server's page (/ and /apk) in a
 * browser; the APK server (TalvivikHttpServer on UserService.serverPort) serves it too.
 * sharedApks maps a friend's address to the share record the server logs when the page is
 * opened.
 */
public class ApkShareRegistry extends Fragment {
    private static ApkShareRegistry instance;
    public static Map<String, Object> sharedApks = new ConcurrentHashMap<String, Object>();
    static WeakReference<Activity> activityRef;
    private ApkShareListener listener;
    private int position;

    public static ApkShareRegistry getInstance() {
        if (instance == null) {
            instance = new ApkShareRegistry();
        }
        return instance;
    }

    public static ApkShareRegistry getInstance(int position) {
        getInstance().setPosition(position);
        return instance;
    }

    public static ApkShareRegistry getFragment() {
        return getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_screen, container, false);
        ((TextView) view.findViewById(R.id.share_screen_title)).setText(R.string.apk_share_title);
        ((TextView) view.findViewById(R.id.share_screen_body)).setText(
                getString(R.string.via_hotspot_text, UserService.serverIP, UserService.httpPort));
        view.findViewById(R.id.share_screen_primary).setVisibility(View.GONE);
        view.findViewById(R.id.share_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        try {
            TalvivikHttpServer.start(UserService.serverPort);
        } catch (Exception e) {
            Log.e("ApkShareRegistry", "apk server " + e.toString());
        }
        return view;
    }

    public void setListener(ApkShareListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Opens this screen on the main activity.
     */
    public void show() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && !isAdded()) {
            activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, this, "a_s_r").commit();
        }
    }

    /**
     * Closes this screen; the main screen's close bar (shareAppOpenBtnbg) shows its home again.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
            activity.findViewById(R.id.shareAppOpenBtnbg).performClick();
        }
    }
}
