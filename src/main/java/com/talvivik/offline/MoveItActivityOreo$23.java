/*
 * Runnable that starts DownloadContentService with a result receiver. The receiver forwards
 * results to MoveItActivityOreo$23$1 and is passed in the intent, along with a "url" extra and
 * request id 101.
 */
package com.talvivik.offline;

import android.content.Intent;
import android.os.Handler;

import com.talvivik.offline.core.service.DownloadContentReceiver;
import com.talvivik.offline.core.service.DownloadContentService;

final class MoveItActivityOreo$23 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$23(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // new Handler() binds to the looper of the thread that runs this, so results are delivered
        // on that thread.
        final DownloadContentReceiver mReceiver = new DownloadContentReceiver(new Handler());
        mReceiver.setReceiver(new MoveItActivityOreo$23$1(this));
        final Intent intent = new Intent(this.activity, DownloadContentService.class);
        intent.putExtra("url", "url");
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("requestId", 101);
        this.activity.startService(intent);
    }
}
