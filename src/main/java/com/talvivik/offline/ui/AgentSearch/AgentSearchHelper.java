/*
 * Inflates one agent row and fills its outlet, address and contact text. init can set a shared
 * inflater; without it each row uses an inflater from the parent's context.
 */
package com.talvivik.offline.ui.AgentSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.api.agent.Result;

/**
 * Builds the rows of the offline movie centres of a region (AddressFragment): outlet, address and
 * contact number of each agent.
 */
public final class AgentSearchHelper {
    private static LayoutInflater inflater;

    public static void init(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
    }

    static View agentRow(ViewGroup parent, Result agent) {
        LayoutInflater in = inflater != null ? inflater : LayoutInflater.from(parent.getContext());
        View row = in.inflate(R.layout.agent_address_item, parent, false);
        ((TextView) row.findViewById(R.id.agent_item_outlet)).setText(agent.getAgentOutlet());
        String address = agent.getAgentAddress();
        // The pincode is added only when present: address "Main Road" and pincode "560001" give
        // "Main Road - 560001".
        if (agent.getAgentPincode() != null) {
            address = address + " - " + agent.getAgentPincode();
        }
        ((TextView) row.findViewById(R.id.agent_item_address)).setText(address);
        ((TextView) row.findViewById(R.id.agent_item_contact)).setText(
                parent.getContext().getString(R.string.agent_item_contact, agent.getAgentContactNo()));
        return row;
    }
}
