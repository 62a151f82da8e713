/*
 * Delayed task from PlayerKeyListener that sets the stored exit flag for its title to true, under
 * the config key exit followed by the title.
 */
package com.talvivik.offline;

import com.talvivik.offline.core.service.UserService;

final class SaveExitFlagRunnable implements Runnable {
    private PlayerKeyListener parent;
    private  String title;

    SaveExitFlagRunnable(PlayerKeyListener parent, String title) {
        this.parent = parent;
        this.title = title;
    }

    public final void run() {
        UserService.saveConfig("exit" + this.title, "true");
    }
}
