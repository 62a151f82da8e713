/*
 * Callback contract reporting which adapter position the user clicked.
 */
package com.talvivik.offline.search;

public interface ItemClickListener {
    void onItemClick(int position);
}
