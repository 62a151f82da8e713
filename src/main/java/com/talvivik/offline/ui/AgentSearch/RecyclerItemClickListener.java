/*
 * Reports a tap on a RecyclerView row by its adapter position. Each intercepted touch event is
 * passed to the GestureDetector, and a row is reported only when the detector says the event ended
 * a single tap over that row.
 */
package com.talvivik.offline.ui.AgentSearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView row into onItemClick(position); the touch is not consumed,
 * so the row's own click listeners still run.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True only on the up event of a single tap, so onTouchEvent returns true just
                // then; downs, moves and flings report nothing.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // A touch on empty space between rows finds no child and is ignored.
        if (child != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row that has
            // no adapter position.
            this.listener.onItemClick(view.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
