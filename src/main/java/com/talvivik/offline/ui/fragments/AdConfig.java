/*
 * Receive screen built on the share layout. On every resume, and on every press of the connect
 * button, announce posts this user's details to the connecteduser path at UserService.serverIP.
 * The HTTP callback then shows the waiting text followed by a connected or not-connected line.
 * scanEnabled is true only between onResume and onPause.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

/**
 * The receive screen: the user joins the sender's hotspot and announces itself to the sender
 * (/connecteduser at UserService.serverIP). Wi-Fi scanning is enabled while it is showing. The
 * movies then arrive through the share panel.
 */
public class AdConfig extends Fragment {
    private static AdConfig instance;
    /**
     * Starts false. It is set in onResume and cleared in onPause before the superclass call, so it
     * reads true only while the fragment is resumed.
     */
    public boolean scanEnabled = false;
    private TextView body;

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_screen, container, false);
        ((TextView) view.findViewById(R.id.share_screen_title)).setText(R.string.receive_title);
        body = (TextView) view.findViewById(R.id.share_screen_body);
        // The waiting text names this user by the stored USERNAME value. showStatus rebuilds this
        // same text plus one status line, so each new status replaces the last one instead of
        // adding to it.
        body.setText(getString(R.string.receive_waiting, UserService.retrieveString(UserService.USERNAME)));
        Button connect = (Button) view.findViewById(R.id.share_screen_primary);
        connect.setText(R.string.receive_connect);
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announce();
            }
        });
        view.findViewById(R.id.share_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        scanEnabled = true;
        // Announces on every resume, so coming back to the screen resends the details without a
        // press.
        announce();
    }

    @Override
    public void onPause() {
        scanEnabled = false;
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("AdConfig", "onActivityResult " + requestCode + " " + resultCode);
    }

    /**
     * Sends this user's details to the sender.
     */
    private void announce() {
        // The details are wrapped in single quotes, so the posted body is the quoted string
        // returned by Util.getUserDetails for myIP.
        String details = "'" + Util.getUserDetails(UserService.myIP) + "'";
        // Both outcomes go through showStatus. It posts the update to the body view, which makes
        // it run on the UI thread whichever thread delivers the reply.
        new HttpSimpleService().post(UserService.serverIP, "connecteduser", details, new HttpSimpleService.HttpResponse() {
            @Override
            public void OnSuccess(String json) {
                showStatus(R.string.receive_connected);
            }

            @Override
            public void OnFail() {
                showStatus(R.string.receive_not_connected);
            }
        });
    }

    private void showStatus(final int text) {
        // Checked before posting and checked again inside the runnable. The fragment can detach
        // between the two, and getString would then throw.
        if (body != null && getActivity() != null) {
            body.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        body.setText(getString(R.string.receive_waiting, UserService.retrieveString(UserService.USERNAME))
                                + "\n" + getString(text));
                    }
                }
            });
        }
    }

    /**
     * Removes the fragment only while it is added, using a state-loss-tolerant commit so a late
     * close does not throw.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
