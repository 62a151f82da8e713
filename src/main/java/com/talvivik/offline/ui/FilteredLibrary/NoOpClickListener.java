/*
 * Ignores every click; setting it makes the panel background clickable, so taps on it are consumed
 * there.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    private VideoFilterFragment fragment;

    NoOpClickListener(VideoFilterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
