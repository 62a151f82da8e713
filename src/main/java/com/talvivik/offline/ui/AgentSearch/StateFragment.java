/*
 * Runs a two-step picker in one list. showStates fills it with one row per state from AgentStore.
 * Tapping a state replaces the list with that state's regions. Tapping a region calls choose,
 * which saves the pair through UserService and passes it to the shared AddressFragment before
 * removing this fragment. Because the fragment is shared, each new view starts again at the state
 * list.
 */
package com.talvivik.offline.ui.AgentSearch;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.storage.AgentStore;
import com.talvivik.offline.ui.AgentSearch.model.LocationOption;

import java.util.ArrayList;

/**
 * Asks for the state, then the region, of the offline movie centres to show (from the agents in
 * AgentStore). The choice is saved as "userstates" / "userregions" and AddressFragment lists the
 * centres of that region.
 */
public class StateFragment extends Fragment {
    private static StateFragment instance;
    private TextView title;
    private TextView hint;
    private LinearLayout list;

    public static StateFragment getInstance() {
        if (instance == null) {
            instance = new StateFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agent_search_fragment, container, false);
        title = (TextView) view.findViewById(R.id.agent_search_title);
        hint = (TextView) view.findViewById(R.id.agent_search_hint);
        list = (LinearLayout) view.findViewById(R.id.agent_search_list);
        view.findViewById(R.id.agent_search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showStates();
        return view;
    }

    private void showStates() {
        title.setText(R.string.agent_search_title_state);
        list.removeAllViews();
        // getActivity must be non-null; this runs only from onCreateView, while the fragment is
        // attached.
        ArrayList<LocationOption> states = AgentStore.getInstance(getActivity().getApplicationContext()).getStates();
        // The hint shows only when AgentStore has no states; the region step never shows it.
        hint.setVisibility(states.size() == 0 ? View.VISIBLE : View.GONE);
        for (LocationOption option : states) {
            // Copied to a final local so each row's listener keeps its own state.
            final String state = option.getState();
            View row = AgentSearchStateHelper.stateRow(list, state);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRegions(state);
                }
            });
            list.addView(row);
        }
    }

    private void showRegions(final String state) {
        title.setText(getString(R.string.agent_search_title_region, state));
        list.removeAllViews();
        // An empty result leaves only the region title with no rows and no hint.
        for (LocationOption option : AgentStore.getInstance(getActivity().getApplicationContext()).getRegions(state)) {
            final String region = option.getRegion();
            View row = AgentSearchLocationHelper.regionRow(list, region);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(state, region);
                }
            });
            list.addView(row);
        }
    }

    /**
     * Saves the choice and shows the centres of the region: in the AddressFragment already open
     * (when the region is being changed), else in a new one.
     */
    private void choose(String state, String region) {
        // Saved first, so an AddressFragment later made without a pair reads the same values back.
        UserService.saveString(UserService.USERSTATESTRING, state);
        UserService.saveString(UserService.USERREGIONSTRING, region);
        AddressFragment addressFragment = AddressFragment.getInstance();
        if (addressFragment.isAdded()) {
            // update redraws the open list at once, so only this picker has to go.
            addressFragment.update(state, region);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else {
            // The pair is stored before the add, so the new view draws these centres in
            // onCreateView.
            addressFragment.setVisibility(state, region);
            // Removing the picker and adding the centres in one transaction swaps them in
            // fragmentContainer in a single step.
            getFragmentManager().beginTransaction().remove(this)
                    .add(R.id.fragmentContainer, addressFragment, "add_f").commitAllowingStateLoss();
        }
    }

    public void dismiss() {
        // Skipped when not attached, since there is then no manager to remove the fragment from.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
