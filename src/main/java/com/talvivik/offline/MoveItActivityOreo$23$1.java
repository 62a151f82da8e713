/*
 * Receiver attached to the download service's result receiver. Its onReceiveResult is empty, so
 * every result code and bundle is dropped.
 */
package com.talvivik.offline;

import android.os.Bundle;

import com.talvivik.offline.core.service.DownloadContentReceiver;

final class MoveItActivityOreo$23$1 implements DownloadContentReceiver.Receiver
{
    private MoveItActivityOreo$23 owner;

    MoveItActivityOreo$23$1(final MoveItActivityOreo$23 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onReceiveResult(final int n, final Bundle bundle) {
    }
}
