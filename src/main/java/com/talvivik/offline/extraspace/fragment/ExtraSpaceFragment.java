/*
 * Shows a storage-alert title and the make-space text in the shared main-text layout, with a
 * single button that removes this fragment from its fragment manager.
 */
package com.talvivik.offline.extraspace.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;

/**
 * The make-space screen shown on MakeSpaceDialog.
 */
public class ExtraSpaceFragment extends Fragment {
    private static ExtraSpaceFragment instance;

    /**
     * Returns one fragment object kept in a static field, creating it only on the first call, so
     * every caller shows the same instance.
     */
    public static ExtraSpaceFragment getInstance() {
        if (instance == null) {
            instance = new ExtraSpaceFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_text, container, false);
        ((TextView) view.findViewById(R.id.main_text_title)).setText(R.string.storage_alert_text);
        ((TextView) view.findViewById(R.id.main_text_body)).setText(R.string.make_space_text);
        view.findViewById(R.id.main_text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Does nothing while the fragment is not added; commitAllowingStateLoss lets the removal
     * commit even after the activity has saved its state, at the cost of the change being lost on
     * restore.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
