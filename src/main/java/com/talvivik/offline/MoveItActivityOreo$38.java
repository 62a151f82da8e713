/*
 * Runnable that starts DownloadAgentListService from the activity with an empty intent.
 */
package com.talvivik.offline;

import android.content.Intent;

import com.talvivik.offline.core.service.DownloadAgentListService;

final class MoveItActivityOreo$38 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$38(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.startService(new Intent(this.activity, DownloadAgentListService.class));
    }
}
