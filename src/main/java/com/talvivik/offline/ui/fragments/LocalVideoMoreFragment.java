/*
 * On each view creation, builds a vertical list with one plain, non-clickable TextView per name
 * from UserService.getVideoFileNames, in the order returned, under the "videos" title. The list is
 * wrapped in a ScrollView inside main_list_container. The fragment is shared through a static
 * field, and dismiss removes it if it is attached.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;

/**
 * Lists the video files found on the phone's storage.
 */
public class LocalVideoMoreFragment extends Fragment {
    /**
     * Created lazily by getInstance and reused for every opening.
     */
    private static LocalVideoMoreFragment instance;

    public static LocalVideoMoreFragment getInstance() {
        if (instance == null) {
            instance = new LocalVideoMoreFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        ((TextView) view.findViewById(R.id.main_list_title)).setText(R.string.videos);
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        // The rows are rebuilt from the current file names each time the view is created, and no
        // names means an empty list.
        for (String name : UserService.getVideoFileNames()) {
            TextView row = new TextView(getActivity());
            // The padding values are raw pixels, not density-independent units.
            row.setPadding(32, 24, 32, 24);
            row.setText(name);
            rows.addView(row);
        }
        // A ScrollView takes only one direct child, so the rows are first gathered in the
        // LinearLayout.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(rows);
        ((FrameLayout) view.findViewById(R.id.main_list_container)).addView(scroll);
        return view;
    }

    public void dismiss() {
        // Removes the fragment only while it is attached, and commits even after state has been
        // saved.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
