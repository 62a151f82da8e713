package com.talvivik.offline.content.download;

/**
 * The controller's runnable field; nothing schedules it, so it does nothing.
 */
final class b$6 implements Runnable {
    private DownloadController owner;

    b$6(DownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
    }
}
