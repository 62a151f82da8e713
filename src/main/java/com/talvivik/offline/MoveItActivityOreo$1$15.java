/*
 * One-shot layout listener that copies the given layout's bounds, in its parent's coordinates,
 * into the static MoveItActivityOreo.visibleRect once the layout has been placed.
 */
package com.talvivik.offline;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talvivik.offline.utils.Log;

final class MoveItActivityOreo$1$15 implements ViewTreeObserver.OnGlobalLayoutListener {
    private MoveItActivityOreo$1 outer;
    private RelativeLayout layout;

    MoveItActivityOreo$1$15(MoveItActivityOreo$1 outer, RelativeLayout layout) {
        this.outer = outer;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        Log.d("GetBtnParam", "params - " + layout.getLeft() + " right - " + layout.getRight() + " top - " + layout.getTop() + " bottom - " + layout.getBottom());
        // Removing itself here means later layout passes leave visibleRect as first recorded.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Rect takes left, top, right, bottom, so a layout at left 0, top 100, right 720, bottom
        // 1280 gives Rect(0, 100, 720, 1280).
        MoveItActivityOreo.visibleRect = new Rect(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
    }
}
