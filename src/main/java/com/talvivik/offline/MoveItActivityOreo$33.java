/*
 * Runnable that swaps the shared APK-share fragment into the fragment container under tag "s_o_f".
 * It then gives that singleton a listener and the list position captured when the runnable was
 * built.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.ApkShareRegistry;

final class MoveItActivityOreo$33 implements Runnable
{
    private MoveItActivityOreo activity;
    private int position;

    MoveItActivityOreo$33(final MoveItActivityOreo activity, final int position) {
        this.activity = activity;
        this.position = position;
    }
    
    @Override
    public final void run() {
        // commit is asynchronous, so the listener and position set below usually reach the
        // fragment before it is attached.
        this.activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, ApkShareRegistry.getInstance(), "s_o_f").commit();
        ApkShareRegistry.getInstance().setListener(new MoveItActivityOreo$33$1(this));
        ApkShareRegistry.getInstance().setPosition(this.position);
    }
}
