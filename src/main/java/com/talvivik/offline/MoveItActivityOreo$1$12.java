/*
 * Click handler that hides the main content, shows the fragment overlay and loads the
 * ApkShareRegistry fragment into it, also raising the shared gesture-stop flag in Util.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.ui.fragments.ApkShareRegistry;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$1$12 implements View.OnClickListener {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$12(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.mainContent.setVisibility(View.GONE);
        outer.activity.fragmentOverlay.setVisibility(View.VISIBLE);

        Util.isGuestureStop = true;
        // replace removes any fragment already held by fragmentContainer before adding this one,
        // and the "s_o_f" tag lets it be found again by tag.
        outer.activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, ApkShareRegistry.getFragment(), "s_o_f").commit();
    }
}
