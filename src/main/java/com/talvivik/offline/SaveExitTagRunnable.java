/*
 * Delayed task from PlayerTapListener that saves the exit config entry for its title as true, 500
 * ms after the exit overlay is shown.
 */
package com.talvivik.offline;

import com.talvivik.offline.core.service.UserService;

final class SaveExitTagRunnable implements Runnable {
    private PlayerTapListener player;
    private  String title;

    SaveExitTagRunnable(PlayerTapListener player, String title) {
        this.player = player;
        this.title = title;
    }

    public final void run() {
        UserService.saveConfig("exit" + this.title, "true");
    }

}
