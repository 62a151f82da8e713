package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Util;

/**
 * The alert behind a paused download (the no-network icon of a card). With free space it offers
 * to go on over mobile data when that is the only connection; without space it says so.
 */
public class StoragePermissionHelper {
    private static StoragePermissionHelper instance;
    private Activity activity;
    private boolean spaceAvailable = false;
    private AlertDialog dialog;

    private StoragePermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        instance = new StoragePermissionHelper(activity);
    }

    public static StoragePermissionHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new StoragePermissionHelper(activity);
        }
        return instance;
    }

    /**
     * Marks that the device has room for the download, so the next show() offers to resume it.
     */
    public void setSpaceAvailable() {
        this.spaceAvailable = true;
    }

    public void requestStoragePermission() {
        setSpaceAvailable();
    }

    public void requestPermission() {
        setSpaceAvailable();
    }

    /**
     * Closes a dialog still on screen, so the next request shows a fresh one.
     */
    public void reset() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        this.spaceAvailable = false;
    }

    public void request() {
        if (DataUtil.isFreeSpaceAvail()) {
            setSpaceAvailable();
        }
        show();
    }

    public void checkStoragePermission() {
        show();
    }

    public void show() {
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setCancelable(true);
        if (!this.spaceAvailable) {
            builder.setMessage("Downloads are paused: there is not enough free space on this device.")
                    .setPositiveButton("OK", null);
        } else if (NetworkChangeReceiver.isMobileConnected(this.activity) && !Util.dataPermission) {
            builder.setMessage("Downloads are paused: no Wi-Fi connection. Continue over mobile data?")
                    .setPositiveButton("USE MOBILE DATA", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            Util.dataPermission = true;
                            DPojoHelper.getInstance().switchToMobileData();
                        }
                    })
                    .setNegativeButton("WAIT FOR WI-FI", null);
        } else {
            builder.setMessage("Downloads are paused: no network connection. They go on when the device is online again.")
                    .setPositiveButton("OK", null);
        }
        this.spaceAvailable = false;
        this.dialog = builder.create();
        this.dialog.show();
    }
}
