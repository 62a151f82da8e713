/*
 * A lazily created single fragment. Each time its view is created, it inflates one row with name
 * and mobile number for every entry of the static Util.ContactList. It shows the empty message
 * only when that list has no entries and removes itself from its close button.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.model.ContactData;
import com.talvivik.offline.utils.Util;

/**
 * The address book: the saved contacts (users met over sharing) that are still in the phone's
 * contacts, as kept in Util.ContactList.
 */
public class AddressBookFragment extends Fragment {
    private static AddressBookFragment instance;

    public static AddressBookFragment getInstance() {
        if (instance == null) {
            instance = new AddressBookFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_book_fragment, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.address_book_list);
        // The rows reflect the list at inflation time. Contacts added or removed later show up
        // only after the view is created again.
        for (ContactData contact : Util.ContactList) {
            // Inflated with the list as parent but not attached, so the row gets LinearLayout
            // layout params. addView then attaches it exactly once.
            View row = inflater.inflate(R.layout.address_book_item, list, false);
            ((TextView) row.findViewById(R.id.address_book_item_name)).setText(contact.getName());
            ((TextView) row.findViewById(R.id.address_book_item_number)).setText(contact.getMobileNumber());
            list.addView(row);
        }
        // Example: with zero contacts the loop adds no rows and the empty view is visible. With
        // three contacts there are three rows and the empty view is gone.
        view.findViewById(R.id.address_book_empty).setVisibility(Util.ContactList.size() == 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_book_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Detaches only when added, and tolerates a saved state, so pressing close after state save
     * does not throw.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
