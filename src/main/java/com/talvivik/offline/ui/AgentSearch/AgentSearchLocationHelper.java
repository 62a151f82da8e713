package com.talvivik.offline.ui.AgentSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivik.offline.R;

/**
 * Builds the region rows of the offline movie centre search (StateFragment, once a state is chosen).
 */
public final class AgentSearchLocationHelper {
    private static LayoutInflater inflater;

    public static void init(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
    }

    static View regionRow(ViewGroup parent, String region) {
        LayoutInflater in = inflater != null ? inflater : LayoutInflater.from(parent.getContext());
        TextView row = (TextView) in.inflate(R.layout.agent_search_option, parent, false);
        row.setText(region);
        row.setBackgroundResource(R.color.agent_region_row);
        return row;
    }
}
