/*
 * Each view creation reads the stored POLICY string, and a non-empty value counts as accepted. The
 * button first removes the fragment. If the policy was not yet accepted, it then stores "accepted"
 * and, only when the host is MoveItActivityOreo, calls onPolicyAccepted. The fragment is shared
 * through a static field.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;

/**
 * The privacy policy. Until it is accepted ("onPolicyAccepts" empty) its button accepts it and
 * the main screen goes on with onPolicyAccepted; afterwards the button only closes it.
 */
public class PrivacyPolicyFragment extends Fragment {
    /**
     * Created lazily by getInstance and reused for every opening.
     */
    private static PrivacyPolicyFragment instance;

    public static PrivacyPolicyFragment getInstance() {
        if (instance == null) {
            instance = new PrivacyPolicyFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_text, container, false);
        ((TextView) view.findViewById(R.id.main_text_title)).setText(R.string.nav_privacy_policy);
        ((TextView) view.findViewById(R.id.main_text_body)).setText(R.string.privacy_policy_text);
        // Read once per view and captured by the click handler, so the button acts on the state at
        // the time the view was created.
        final boolean accepted = UserService.retrieveString(UserService.POLICY).length() > 0;
        Button button = (Button) view.findViewById(R.id.main_text_button);
        button.setText(accepted ? R.string.ok : R.string.accept);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is removed before the host is told, so it is gone when
                // onPolicyAccepted runs.
                dismiss();
                if (!accepted) {
                    // Any non-empty value marks acceptance; this stores "accepted", so the next
                    // view shows OK.
                    UserService.saveString(UserService.POLICY, "accepted");
                    // Other hosts still get the stored acceptance but no callback.
                    if (getActivity() instanceof MoveItActivityOreo) {
                        ((MoveItActivityOreo) getActivity()).onPolicyAccepted();
                    }
                }
            }
        });
        return view;
    }

    public void dismiss() {
        // Removes the fragment only while it is attached, and commits even after state has been
        // saved.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
