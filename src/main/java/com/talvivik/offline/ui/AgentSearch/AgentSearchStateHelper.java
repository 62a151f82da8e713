/*
 * Makes one text row per state from the agent_search_option layout, tinted with the state colour;
 * the region helper uses the same layout with its own colour.
 */
package com.talvivik.offline.ui.AgentSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;

/**
 * Builds the state rows of the offline movie centre search (StateFragment).
 */
public final class AgentSearchStateHelper {
    private static LayoutInflater inflater;

    public static void init(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
    }

    static View stateRow(ViewGroup parent, String state) {
        // Falls back to the parent's inflater when init was never called.
        LayoutInflater in = inflater != null ? inflater : LayoutInflater.from(parent.getContext());
        TextView row = (TextView) in.inflate(R.layout.agent_search_option, parent, false);
        row.setText(state);
        row.setBackgroundResource(R.color.agent_state_row);
        return row;
    }
}
