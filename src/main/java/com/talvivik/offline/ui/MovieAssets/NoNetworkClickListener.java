/*
 * Click handler that sends storage permission work to StoragePermissionHelper, using the adapter's
 * context, which must be an Activity or the cast throws ClassCastException.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.app.Activity;
import android.view.View;

import com.talvivik.offline.ui.fragments.StoragePermissionHelper;
import com.talvivik.offline.utils.DataUtil;

final class NoNetworkClickListener implements View.OnClickListener {
    private MoreLikeAdapter adapter;

    NoNetworkClickListener(MoreLikeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The permission request is made only when DataUtil reports free space, but the check
        // below runs on every click.
        if (DataUtil.isFreeSpaceAvail()) {
            StoragePermissionHelper.getInstance((Activity) adapter.context).requestStoragePermission();
        }
        StoragePermissionHelper.getInstance((Activity) adapter.context).checkStoragePermission();
    }
}
