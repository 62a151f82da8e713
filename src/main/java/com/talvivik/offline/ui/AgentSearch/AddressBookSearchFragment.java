/*
 * Shows every contact of Util.ContactList as a row and filters them while the user types. Each
 * text change throws away all rows and rebuilds the list from the current query. The query is
 * trimmed and lower-cased, then matched as a substring of the lower-cased name or of the number as
 * stored. One fragment is shared through getInstance, and dismiss removes it from its manager.
 */
package com.talvivik.offline.ui.AgentSearch;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.model.ContactData;
import com.talvivik.offline.utils.Util;

/**
 * Searches the address book (Util.ContactList) by name or number.
 */
public class AddressBookSearchFragment extends Fragment {
    private static AddressBookSearchFragment instance;
    private LayoutInflater inflater;
    private LinearLayout list;
    private TextView empty;

    public static AddressBookSearchFragment getInstance() {
        if (instance == null) {
            instance = new AddressBookSearchFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because showContacts inflates rows long after this method returns.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.address_book_fragment, container, false);
        ((TextView) view.findViewById(R.id.address_book_title)).setText(R.string.address_book_search_title);
        list = (LinearLayout) view.findViewById(R.id.address_book_list);
        empty = (TextView) view.findViewById(R.id.address_book_empty);
        EditText search = (EditText) view.findViewById(R.id.address_book_search);
        search.setVisibility(View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the box brings back all contacts.
                showContacts(s.toString());
            }
        });
        view.findViewById(R.id.address_book_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty query lists every contact before anything is typed.
        showContacts("");
        return view;
    }

    private void showContacts(String text) {
        // Example: " Ann " becomes "ann" and matches "Joanna"; digits like "98" match any number
        // containing them.
        String query = text.trim().toLowerCase();
        list.removeAllViews();
        for (ContactData contact : Util.ContactList) {
            // A null name or number counts as empty, so that field never matches a non-empty
            // query.
            String name = contact.getName() == null ? "" : contact.getName();
            String number = contact.getMobileNumber() == null ? "" : contact.getMobileNumber();
            if (query.length() == 0 || name.toLowerCase().contains(query) || number.contains(query)) {
                View row = inflater.inflate(R.layout.address_book_item, list, false);
                ((TextView) row.findViewById(R.id.address_book_item_name)).setText(name);
                ((TextView) row.findViewById(R.id.address_book_item_number)).setText(number);
                list.addView(row);
            }
        }
        // Shown when nothing matched, including when the contact list itself is empty.
        empty.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void dismiss() {
        // A detached fragment has no manager to remove it from, so it is skipped.
        if (isAdded()) {
            // commitAllowingStateLoss still commits after the activity saved its state; the
            // removal may then be lost if that state is restored.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
