/*
 * Click handler that hides the fragment overlay and brings the main content back, the reverse of
 * the visibility change MoveItActivityOreo$1$12 makes.
 */
package com.talvivik.offline;

import android.view.View;

final class MoveItActivityOreo$1$13 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$13(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.fragmentOverlay.setVisibility(View.GONE);
        // Only GONE is restored, so main content that was set INVISIBLE elsewhere stays invisible.
        if (outer.activity.mainContent.getVisibility() == View.GONE) {
            outer.activity.mainContent.setVisibility(View.VISIBLE);
        }
    }
}
