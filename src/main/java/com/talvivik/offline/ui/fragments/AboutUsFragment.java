/*
 * A lazily created single fragment. onCreateView keeps the body view and calls setVisibility,
 * which writes the about text, a new line, the version label, a space and the value from
 * Util.getVersion. The button removes the fragment.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

/**
 * The drawer's About screen: what the app is and its version.
 */
public class AboutUsFragment extends Fragment {
    private static AboutUsFragment instance;
    /**
     * Null until the first onCreateView. It is kept as a field so that setVisibility can refill
     * the text later, outside view creation.
     */
    private TextView body;

    public static AboutUsFragment getInstance() {
        if (instance == null) {
            instance = new AboutUsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_text, container, false);
        ((TextView) view.findViewById(R.id.main_text_title)).setText(R.string.nav_about);
        body = (TextView) view.findViewById(R.id.main_text_body);
        setVisibility();
        view.findViewById(R.id.main_text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Shows the text with the current app version.
     */
    public void setVisibility() {
        // Does nothing before the view exists or while detached, because getString and getActivity
        // need an attached activity.
        if (body != null && getActivity() != null) {
            body.setText(getString(R.string.about_text) + "\n" + getString(R.string.nav_version) + " " + Util.getVersion(getActivity().getApplicationContext()));
            body.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removal happens only when added, and is allowed after state save, so dismissing twice or
     * late does not throw.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
