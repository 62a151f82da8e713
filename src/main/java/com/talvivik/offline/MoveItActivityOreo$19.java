/*
 * Refreshes the drawer header's profile and counts, reloads the main content and rebuilds the
 * menu, then sets DataUtil.IS_SDCARD to true whenever KeyStoreManager holds any storage_location
 * value, and false only when the key is missing.
 */
package com.talvivik.offline;

import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.utils.DataUtil;

final class MoveItActivityOreo$19 implements Runnable {


    private MoveItActivityOreo activity;

    MoveItActivityOreo$19(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
        activity.updateProfileViews();
        activity.updateNavCounts();
	activity.contentMainLayout.reload();
	activity.updateMenu(activity.navigationView.getMenu());
	DataUtil.IS_SDCARD = KeyStoreManager.getInstance(TalvivikApplication.appContext).get("storage_location") !=  null;
    }
}
