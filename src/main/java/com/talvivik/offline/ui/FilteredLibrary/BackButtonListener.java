package com.talvivik.offline.ui.FilteredLibrary;

import android.os.Build;
import android.view.View;

import com.talvivik.offline.MoveItActivityOreo;

final class BackButtonListener implements View.OnClickListener {
    private VideoFilterFragment fragment;

    BackButtonListener(VideoFilterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Both branches cast to MoveItActivityOreo, so on every API level the host must be of
        // that type or the cast throws.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ((MoveItActivityOreo) fragment.getActivity()).onBackPressed();
        } else {
            ((MoveItActivityOreo) fragment.getActivity()).onBackPressed();
        }

    }
}
