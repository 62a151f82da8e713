/*
 * Shows the server address taken from UserService, preceded by the hotspot credentials once they
 * are set, and hides the primary button so only close remains. refresh runs on view creation and
 * again on setHotspotCredentials, so credentials given before or after the view exists both end up
 * on screen. The close button removes the fragment directly.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;

/**
 * Share the app through the hotspot: the hotspot's name and key, and the address a friend's
 * browser opens to get the APK from this phone's server.
 */
public class ViaHotspotFragment extends Fragment {
    /**
     * Reused across openings, so an ssid and psk set earlier carry over into the next view.
     */
    private static ViaHotspotFragment instance;
    private ViaHotspotListener listener;
    private int lastScreen;
    private String ssid;
    private String psk;
    private TextView body;

    public static ViaHotspotFragment getInstance() {
        if (instance == null) {
            instance = new ViaHotspotFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_screen, container, false);
        ((TextView) view.findViewById(R.id.share_screen_title)).setText(R.string.via_hotspot_title);
        body = (TextView) view.findViewById(R.id.share_screen_body);
        view.findViewById(R.id.share_screen_primary).setVisibility(View.GONE);
        view.findViewById(R.id.share_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without the view reference, refresh does nothing until the next onCreateView.
        body = null;
        super.onDestroyView();
    }

    public void setHotspotCredentials(String ssid, String psk) {
        this.ssid = ssid;
        this.psk = psk;
        refresh();
    }

    public void setLastScreen(int lastScreen) {
        this.lastScreen = lastScreen;
    }

    public void setListener(ViaHotspotListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        if (body == null || getActivity() == null) {
            return;
        }
        // serverIP and httpPort are read at refresh time, so a later change to them shows only
        // after the next refresh.
        String text = getString(R.string.via_hotspot_text, UserService.serverIP, UserService.httpPort);
        if (ssid != null) {
            // The credentials go first, on their own line; a null psk is printed as empty.
            text = getString(R.string.hotspot_credentials, ssid, psk == null ? "" : psk) + "\n" + text;
        }
        body.setText(text);
    }

    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
