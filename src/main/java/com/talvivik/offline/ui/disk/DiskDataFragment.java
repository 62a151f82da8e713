/*
 * A lazily created single fragment that fills the shared text layout with the movie data path and
 * the two free-space counts read from Util's static fields. Its button removes the fragment.
 */
package com.talvivik.offline.ui.disk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Util;

/**
 * Shows where movies are stored and the free space.
 */
public class DiskDataFragment extends Fragment {
    /**
     * Lazy and unsynchronized: every getInstance call on the main thread returns this same
     * fragment, so it can only be in one container at a time.
     */
    private static DiskDataFragment instance;

    public static DiskDataFragment getInstance() {
        if (instance == null) {
            instance = new DiskDataFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_text, container, false);
        ((TextView) view.findViewById(R.id.main_text_title)).setText(R.string.disk_data_text);
        ((TextView) view.findViewById(R.id.main_text_body)).setText(DataUtil.datapath
                + "\nSD card free: " + Util.sdCardFreeCount + "\nInternal free: " + Util.internalFreeCount);
        view.findViewById(R.id.main_text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Removes the fragment only while it is attached. commitAllowingStateLoss lets the removal go
     * through after the activity has saved its state, where a plain commit would throw.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
