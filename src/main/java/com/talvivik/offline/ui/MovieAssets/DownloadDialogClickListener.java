/*
 * Turns a tap into a DownloadDialog event on the Provider bus; showing the dialog is left to
 * whatever subscribes to that event.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.download.event.DownloadDialog;
import com.talvivik.offline.utils.Provider;

final class DownloadDialogClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;

    DownloadDialogClickListener(MoreLikeShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Provider.getInstance().post(new DownloadDialog());
    }

}
