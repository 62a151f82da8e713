/*
 * On click, resets storage permission through StoragePermissionHelper and then requests it again,
 * using the adapter's context as the Activity.
 */
package com.talvivik.offline.ui.DownloadList;

import android.app.Activity;
import android.view.View;

import com.talvivik.offline.ui.fragments.StoragePermissionHelper;

final class PermissionClickListener implements View.OnClickListener {
    private DownloadListAdapter adapter;

    PermissionClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        // The cast requires the adapter's context to be an Activity, and any other context throws
        // ClassCastException.
        StoragePermissionHelper.getInstance((Activity) adapter.context).reset();

        StoragePermissionHelper.getInstance((Activity) adapter.context).request();

    }
}
