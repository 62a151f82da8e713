/*
 * The constructor inflates a first-name and last-name form into the dialog it is given and records
 * itself as the current helper, which reset() uses. Save trims both fields and refuses an empty
 * first name. Otherwise it calls saveUser and closes the dialog. saveUser is static, so names can
 * be stored without a dialog.
 */
package com.talvivik.offline.ui.fragments;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.model.UpdateProfile;
import com.talvivik.offline.utils.Provider;

/**
 * The drawer's settings: edits the user's first and last name. Saving stores "usernametext",
 * "userlastnametext" and "userimagecolor" and posts UpdateProfile.
 */
public class ReceiverDialogHelper {
    /** Avatar colours; the name picks one. */
    public static final int[] COLORS = {0x3366CC, 0xE64A19, 0x43A047, 0x8E24AA, 0x00897B, 0xF9A825};
    /**
     * The helper constructed last; reset() only touches this one.
     */
    private static ReceiverDialogHelper current;
    private final AlertDialog dialog;
    private final EditText firstName;
    private final EditText lastName;

    /**
     * The caller owns the dialog, and the helper only sets its content view.
     */
    public ReceiverDialogHelper(AlertDialog dialog, LayoutInflater inflater) {
        this.dialog = dialog;
        View view = inflater.inflate(R.layout.fragment_user_name, null);
        firstName = (EditText) view.findViewById(R.id.user_first_name);
        lastName = (EditText) view.findViewById(R.id.user_last_name);
        view.findViewById(R.id.user_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, which shows the your_name
                // error and keeps the dialog open.
                String first = firstName.getText().toString().trim();
                if (first.length() == 0) {
                    firstName.setError(v.getContext().getString(R.string.your_name));
                    return;
                }
                // The last name may be empty.
                saveUser(first, lastName.getText().toString().trim());
                ReceiverDialogHelper.this.dialog.dismiss();
            }
        });
        dialog.setView(view);
        current = this;
    }

    /**
     * Stores the user's names and avatar colour and tells the screens.
     */
    public static void saveUser(String first, String last) {
        UserService.saveString(UserService.USERNAME, first);
        UserService.saveString(UserService.USERLASTNAME, last);
        // String.hashCode is fixed by the language, so the same first name always gets the same
        // colour: "Ann" hashes to 65985, and 65985 % 6 = 3 picks 0x8E24AA.
        UserService.saveInt(UserService.USERIMAGE, COLORS[Math.abs(first.hashCode()) % COLORS.length]);
        // Posted after all three values are stored, so subscribers read the new profile.
        Provider.getInstance().post(new UpdateProfile());
    }

    /**
     * Puts the stored names back into the editor.
     */
    public static void reset() {
        // Does nothing until a helper has been constructed.
        if (current != null) {
            current.firstName.setText(UserService.retrieveString(UserService.USERNAME));
            current.lastName.setText(UserService.retrieveString(UserService.USERLASTNAME));
        }
    }

    public void show() {
        // Skips the show call when the dialog is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
