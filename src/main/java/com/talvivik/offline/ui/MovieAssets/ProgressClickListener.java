package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.download.event.DownloadDialog;
import com.talvivik.offline.utils.Provider;

final class ProgressClickListener implements View.OnClickListener {
    private MoreLikeAdapter adapter;

    ProgressClickListener(MoreLikeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Posts a DownloadDialog event through Provider; the clicked view and the adapter are not
     * used.
     */
    @Override
    public final void onClick(View view) {
        Provider.getInstance().post(new DownloadDialog());
    }
}
