/*
 * Keeps one instance of the fragment for the process. Its Save button checks the first name,
 * stores both names through ReceiverDialogHelper and makes the host activity's content, navigation
 * drawer, drawer header and footer visible again. The fragment then removes itself and calls the
 * activity's initializeApp. The host must be MoveItActivityOreo.
 */
package com.talvivik.offline;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvivik.offline.ui.fragments.ReceiverDialogHelper;
import com.talvivik.offline.utils.Util;

/**
 * The onboarding screen: asks for the user's name while none is saved. Saving stores it (with an
 * avatar colour), shows the main screen's chrome again and runs initializeApp once more.
 */
public class ViewEventListener extends Fragment {
    /**
     * This static field is set once and never cleared, so getInstance returns the same fragment
     * object each time.
     */
    private static ViewEventListener instance;

    public static ViewEventListener getInstance() {
        if (instance == null) {
            instance = new ViewEventListener();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_name, container, false);
        final EditText firstName = (EditText) view.findViewById(R.id.user_first_name);
        final EditText lastName = (EditText) view.findViewById(R.id.user_last_name);
        view.findViewById(R.id.user_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first name is required. An empty or all-space entry puts an error on
                // that field and saves nothing; the last name may be blank.
                String first = firstName.getText().toString().trim();
                if (first.length() == 0) {
                    firstName.setError(getString(R.string.your_name));
                    return;
                }
                ReceiverDialogHelper.saveUser(first, lastName.getText().toString().trim());
                // The cast requires the host to be MoveItActivityOreo; any other activity throws
                // ClassCastException here.
                MoveItActivityOreo activity = (MoveItActivityOreo) getActivity();
                Util.hideSoftKeyboard(activity);
                activity.findViewById(R.id.app_content).setVisibility(View.VISIBLE);
                NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
                navigationView.setVisibility(View.VISIBLE);
                navigationView.getHeaderView(0).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.footer).setVisibility(View.VISIBLE);
                // Fragment transactions run later on the main thread, so this fragment is still
                // attached while initializeApp runs on the next line.
                dismiss();
                activity.initializeApp();
            }
        });
        return view;
    }

    public void dismiss() {
        // isAdded keeps a detached fragment from reaching the fragment manager.
        // commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
        // state, where commit would throw.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
