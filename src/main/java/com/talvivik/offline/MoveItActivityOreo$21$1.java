package com.talvivik.offline;

import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.utils.Log;

/**
 * Receives the reply to the connected-user post. Only a failure leads to further work.
 */
final class MoveItActivityOreo$21$1 implements HttpSimpleService.HttpResponse
{
    private MoveItActivityOreo$21 owner;

    MoveItActivityOreo$21$1(final MoveItActivityOreo$21 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void OnFail() {
        // The failure step is posted through handler so it runs on that handler's thread, not
        // the HTTP callback's.
        this.owner.activity.handler.post(new MoveItActivityOreo$21$1$1(this));
    }
    
    @Override
    public final void OnSuccess(final String s) {
        Log.e("sendDetailsRunnable ", " successs attempt is finished for connecting " + s);
    }
}
