/*
 * Receives a row's holder when its drag handle is pressed.
 */
package com.talvivik.offline.ui.DownloadList;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
