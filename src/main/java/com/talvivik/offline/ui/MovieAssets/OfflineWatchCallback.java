/*
 * Callback interface through which an implementer receives an OfflineWatchSend object.
 */
package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.model.OfflineWatchSend;

public interface OfflineWatchCallback
{
    public void sendWatch(OfflineWatchSend send);
}
