/*
 * Starts dragging a list row as soon as a finger touches the attached view, by passing the row's
 * holder to the adapter's drag starter.
 */
package com.talvivik.offline.ui.DownloadList;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
    private DownloadListAdapter adapter;

    private RecyclerView.ViewHolder holder;

    DragTouchListener(DownloadListAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // Only the initial press starts a drag, and moves and releases are ignored.
        if (MotionEventCompat.getActionMasked(event) ==
                MotionEvent.ACTION_DOWN) {

            adapter.dragStarter.onStartDrag(holder);

        }

        // Returning false leaves the touch unconsumed, so the view's other handlers still receive
        // the event.
        return false;
    }
}
