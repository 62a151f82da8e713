/*
 * Opens the StoragePermissionHelper prompt, first calling setSpaceAvailable when DataUtil reports
 * free space, the same sequence GetLaterClickListener uses offline. The adapter context must be an
 * Activity, or the cast throws ClassCastException.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.app.Activity;
import android.view.View;

import com.talvivik.offline.ui.fragments.StoragePermissionHelper;
import com.talvivik.offline.utils.DataUtil;

final class StorageSettingsClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;

    StorageSettingsClickListener(MoreLikeShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (DataUtil.isFreeSpaceAvail()) {
            StoragePermissionHelper.getInstance((Activity) adapter.context).setSpaceAvailable();
        }

        StoragePermissionHelper.getInstance((Activity) adapter.context).show();
    }

}
