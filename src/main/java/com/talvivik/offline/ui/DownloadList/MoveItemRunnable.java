/*
 * After a row moves, saves the new order and restarts downloading when the head of the list is
 * involved. It loads the stored items from DPojoHelper and swaps the sequence values of the
 * entries at the two indexes. The result is passed through DPojoHelper's compare and saved as JSON
 * under the "dpojo" key.
 */
package com.talvivik.offline.ui.DownloadList;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.json.DPojoJson;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.utils.DPojoHelper;

import java.util.ArrayList;

final class MoveItemRunnable implements Runnable {
    private DownloadListAdapter adapter;

    private int fromPosition;

    private int toPosition;

    MoveItemRunnable(DownloadListAdapter adapter, int fromPosition, int toPosition) {
        this.adapter = adapter;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public final void run() {

        // With no results in the adapter nothing is saved, but the head-of-list check below still
        // runs.
        if (adapter.results.size() > 0) {

            ArrayList<DPojo> dPojoList = DPojoHelper.getInstance().getAll();

            // Swap the stored sequence of the two moved items and persist it
            for (int i = 0; i < dPojoList.size(); i++) {

                // For example, fromPosition 2 and toPosition 0 give the entry at index 2 sequence
                // 0 and the entry at index 0 sequence 2, and every other entry keeps its sequence.
                if (i == fromPosition) {

                    dPojoList.get(i).setSequence(toPosition);

                }

                if (i == toPosition) {

                    dPojoList.get(i).setSequence(fromPosition);

                }

            }

            String dJson = DPojoJson.createJsonString(DPojoHelper.getInstance().compare(dPojoList));

            KeyStoreManager.getInstance(TalvivikApplication.appContext).save(new KeyStore("dpojo", dJson, "dpojo"));

        }

        // The first item changed, so restart the download queue
        if(toPosition == 0 || fromPosition == 0) {

            // On Wi-Fi the queue restarts through add with an empty list, and on a mobile
            // connection through connection(true). In any other state nothing is restarted.
            if (NetworkChangeReceiver.isConnected(TalvivikApplication.appContext) && NetworkChangeReceiver.isWifiConnected(TalvivikApplication.appContext)) {

                DPojoHelper.getInstance().add(new ArrayList<DPojo>(), true);

            } else if (NetworkChangeReceiver.isConnected(TalvivikApplication.appContext) && NetworkChangeReceiver.isMobileConnected(TalvivikApplication.appContext)) {

                DPojoHelper.getInstance().connection(true);

            }

        }

    }
}
