/*
 * Dialog button listener that cancels the dialog it belongs to.
 */
package com.talvivik.offline;

import android.content.DialogInterface;

final class MoveItActivityOreo$40 implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
