/*
 * Builds a two-button dialog asking whether to download now or later, and forwards the choice to
 * the callback set through setCallback. The instance is recreated whenever a different activity
 * asks for it, which drops the previous callback, so setCallback must follow getInstance for that
 * activity. show replaces any visible dialog with a new one.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks, on mobile data, whether to download a movie now or keep it for later. The answer goes to
 * the PeerConnectionCallback set by the card that opened it.
 */
public class StorageDialogHelper {
    private static StorageDialogHelper instance;
    private Activity activity;
    private PeerConnectionCallback callback;
    private AlertDialog dialog;

    private StorageDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static StorageDialogHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new StorageDialogHelper(activity);
        }
        return instance;
    }

    public void setCallback(PeerConnectionCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // Only one dialog per instance is on screen at a time.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // Because it is cancelable, closing it with back calls neither callback method.
        this.dialog = new AlertDialog.Builder(this.activity)
                .setMessage("You are on mobile data. Download this movie now, or get it later on Wi-Fi?")
                .setCancelable(true)
                .setPositiveButton("DOWNLOAD NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        // Without a callback, either button only dismisses the dialog.
                        if (callback != null) {
                            callback.onDownload();
                        }
                    }
                })
                .setNegativeButton("GET LATER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (callback != null) {
                            callback.onGetLater();
                        }
                    }
                })
                .create();
        this.dialog.show();
    }

    /**
     * Same as show.
     */
    public void showDialog() {
        show();
    }
}
