/*
 * Lists the agents of one region from AgentStore. The state and region come from setVisibility or
 * update, called by StateFragment, or, if none were set, from the values UserService saved.
 * showAgents draws only when the views exist and the fragment is attached; a pair set earlier is
 * kept and drawn by onCreateView.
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
import com.talvivik.offline.api.agent.Result;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.storage.AgentStore;

import java.util.ArrayList;

/**
 * The offline movie centres (agents) of the chosen region: outlet, address and contact number.
 * "Change region" opens StateFragment again.
 */
public class AddressFragment extends Fragment {
    private static AddressFragment instance;
    private String state;
    private String region;
    private TextView location;
    private TextView empty;
    private LinearLayout list;

    public static AddressFragment getInstance() {
        if (instance == null) {
            instance = new AddressFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agent_address_fragment, container, false);
        location = (TextView) view.findViewById(R.id.agent_address_location);
        empty = (TextView) view.findViewById(R.id.agent_address_empty);
        list = (LinearLayout) view.findViewById(R.id.agent_address_list);
        view.findViewById(R.id.agent_address_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateFragment stateFragment = StateFragment.getInstance();
                // Adds the picker only when it is not already shown, so repeated taps don't stack
                // copies.
                if (!stateFragment.isAdded()) {
                    getFragmentManager().beginTransaction().add(R.id.fragmentContainer, stateFragment, "a").commitAllowingStateLoss();
                }
            }
        });
        // Saved values are read only when no pair was passed in before the view was made.
        if (state == null || region == null) {
            state = UserService.retrieveString(UserService.USERSTATESTRING);
            region = UserService.retrieveString(UserService.USERREGIONSTRING);
        }
        showAgents();
        return view;
    }

    /**
     * Shows the centres of this state and region (now, or once the view is made).
     */
    public void setVisibility(String state, String region) {
        this.state = state;
        this.region = region;
        showAgents();
    }

    /**
     * Same as setVisibility; StateFragment calls it when this fragment is already on screen.
     */
    public void update(String state, String region) {
        setVisibility(state, region);
    }

    private void showAgents() {
        // Before onCreateView or after detaching there are no views or activity; the pair stays in
        // the fields for later.
        if (list == null || getActivity() == null) {
            return;
        }
        // The heading is formatted from the string resource with region first, then state.
        location.setText(getString(R.string.agent_address_location, region, state));
        list.removeAllViews();
        // Agents are picked by region alone; the state only appears in the heading.
        ArrayList<Result> agents = AgentStore.getInstance(getActivity().getApplicationContext()).getAgentsByRegion(region);
        empty.setVisibility(agents.size() == 0 ? View.VISIBLE : View.GONE);
        for (Result agent : agents) {
            list.addView(AgentSearchHelper.agentRow(list, agent));
        }
    }

    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
