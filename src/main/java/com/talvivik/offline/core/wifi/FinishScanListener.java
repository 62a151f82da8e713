/*
 * Single-method callback that hands its implementer a list of ClientScanResult objects.
 */
package com.talvivik.offline.core.wifi;

import com.talvivik.offline.core.model.ClientScanResult;

import java.util.ArrayList;

public interface FinishScanListener {

    void onFinishScan(ArrayList<ClientScanResult> list);
}
