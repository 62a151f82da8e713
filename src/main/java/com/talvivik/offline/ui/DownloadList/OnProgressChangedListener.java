/*
 * Callback the adapter keeps per title and fires after removals and moves.
 */
package com.talvivik.offline.ui.DownloadList;

public interface OnProgressChangedListener {
    public void onProgressChanged();
}
