/*
 * Callback the adapter fires after a removal when rows remain.
 */
package com.talvivik.offline.ui.DownloadList;

public interface OnDataChangedListener {
    public void onDataChanged();
}
