/*
 * Keeps one shared instance whose activity is replaced on every getInstance call. show therefore
 * builds its dialog on the activity passed most recently.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.talvivik.offline.R;

/**
 * The dialog shown instead of the address book when there are no contacts yet.
 */
public class AddressBookHelper {
    private static AddressBookHelper instance;
    private Activity activity;

    public static AddressBookHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new AddressBookHelper();
        }
        // Rebinding on each call keeps show off an older activity. The reference is strong, so
        // that activity stays held until the next call.
        instance.activity = activity;
        return instance;
    }

    public void show() {
        // The OK button has a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.address_book_title)
                .setMessage(R.string.address_book_no_contacts)
                .setPositiveButton(R.string.address_book_ok, null)
                .show();
    }
}
