/*
 * Click handler that counts rapid taps and on the tenth toggles demo mode, kept as the "advdemo"
 * entry in KeyStoreManager, announcing the change with a toast posted to the activity handler.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;

final class MoveItActivityOreo$1$5 implements View.OnClickListener {
    /**
     * Left non-private so the toast runnables can reach the activity through it.
     */
    final MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$5(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        // The toast runnables are created once, on the first tap, and cached on the activity for
        // later taps.
        if (outer.activity.demoOnToast == null) {
            outer.activity.demoOnToast = new MoveItActivityOreo$1$5$1(this);
        }
        if (outer.activity.demoOffToast == null) {
            outer.activity.demoOffToast = new MoveItActivityOreo$1$5$2(this);
        }
        // The first tap of a run schedules demoTapReset for 6000 ms later; taps one to nine raise
        // the count from 0 to 9.
        if (outer.activity.demoTapCount == 0) {
            outer.activity.handler.postDelayed(outer.activity.demoTapReset, 6000L);
        }
        // the tenth tap within the delay toggles demo mode
        if (outer.activity.demoTapCount == 9) {
            outer.activity.demoTapCount = 0;
            // An existing advdemo entry means demo mode is on, so it is removed; otherwise a new
            // entry is saved.
            if (KeyStoreManager.getInstance(outer.activity.getBaseContext()).find("advdemo") != null) {
                KeyStoreManager.getInstance(outer.activity.getBaseContext()).remove("advdemo");
                outer.activity.handler.post(outer.activity.demoOffToast);
                return;
            }
            KeyStoreManager.getInstance(outer.activity.getBaseContext()).save(new KeyStore("advdemo", "advdemo", "demo"));
            outer.activity.handler.post(outer.activity.demoOnToast);
        } else {
            outer.activity.demoTapCount++;
        }
    }
}
