package com.talvivik.offline.ui.AgentSearch;

/**
 * Receives the adapter position of a tapped row from RecyclerItemClickListener.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
