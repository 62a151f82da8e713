package com.talvivik.offline.reward.popup;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.reward.help.RewardPointsLayout;

/**
 * The reward points screen (RewardPointsLayout) in a ScrollView, as a fragment over the main
 * screen. A tap on it closes it. It is offered once per run: isAvailable() is true while rewards
 * are on and it has not been shown yet.
 */
public final class RewardPopupManager extends Fragment {
    private static RewardPopupManager instance;
    private static boolean shown = false;

    public static synchronized RewardPopupManager getInstance() {
        if (instance == null)
            instance = new RewardPopupManager();
        return instance;
    }

    public static boolean isAvailable() {
        return RewardManager.isEnabled() && !shown && !getInstance().isAdded();
    }

    /**
     * Adds the popup to the fragment container of the current activity.
     */
    public static void show() {
        Activity activity = TalvivikApplication.currentActivity;
        if (activity instanceof FragmentActivity && !getInstance().isAdded()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, getInstance()).commitAllowingStateLoss();
        }
        shown = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shown = true;
        View view = new RewardPointsLayout(getActivity());
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(RewardPopupManager.this).commitAllowingStateLoss();
                }
            }
        });
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(view);
        return scroll;
    }
}
