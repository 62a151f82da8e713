/*
 * Shows a title, one button per language and a close button in the shared main-text layout.
 * Tapping a language stores its code in PreferenceManager.langType and then posts CallHomeL on
 * Provider. The close button removes the fragment.
 */
package com.talvivik.offline.language;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.download.event.CallHomeL;
import com.talvivik.offline.utils.PreferenceManager;
import com.talvivik.offline.utils.Provider;

/**
 * Picks the app language. The choice goes into PreferenceManager.langType and CallHomeL makes
 * the main screen apply it and restart.
 */
public class LanguageFragment extends Fragment {
    /**
     * Parallel arrays: NAMES[i] labels CODES[i], so both must keep the same length and order.
     */
    private static final String[] CODES = {"en", "hi"};
    private static final String[] NAMES = {"English", "Hindi"};
    private static LanguageFragment instance;

    /**
     * One fragment object is kept in a static field and returned on every call; its views are
     * built anew each time onCreateView runs.
     */
    public static LanguageFragment getInstance() {
        if (instance == null) {
            instance = new LanguageFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_text, container, false);
        ((TextView) view.findViewById(R.id.main_text_title)).setText(R.string.nav_language);
        LinearLayout options = (LinearLayout) view.findViewById(R.id.main_text_options);
        for (int i = 0; i < CODES.length; i++) {
            // Copied into a final local so each listener captures its own code rather than the
            // loop index.
            final String code = CODES[i];
            Button button = new Button(getActivity());
            button.setText(NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is stored first, so it is already set when CallHomeL is posted.
                    PreferenceManager.langType = code;
                    Provider.getInstance().post(new CallHomeL());
                }
            });
            options.addView(button);
        }
        view.findViewById(R.id.main_text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Removes only while added; commitAllowingStateLoss lets the removal commit even after the
     * activity has saved its state.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
