/*
 * Delayed step of a confirmed cancel that tells the adapter's optional listener the data changed.
 * If no listener is registered, it does nothing.
 */
package com.talvivik.offline.ui.DownloadList;

final class ListenerNotifyRunnable implements Runnable {
    private CancelPositiveListener owner;

    ListenerNotifyRunnable(CancelPositiveListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.owner.adapter.listener != null) {
            owner.owner.adapter.listener.onDataChanged();
        }
    }
}
