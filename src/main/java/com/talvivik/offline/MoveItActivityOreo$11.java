/*
 * Forwards a download status change to the listeners held by DownloadController: each listener
 * whose key contains the event's type gets the status as a string. Any exception is caught and
 * printed, so one that a listener throws ends the loop for the remaining keys without reaching the
 * caller.
 */
package com.talvivik.offline;

import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.content.download.DownloadListener;
import com.talvivik.offline.download.event.UpdateDownloadHome;

final class MoveItActivityOreo$11 implements Runnable {

    private  UpdateDownloadHome home;
    private  MoveItActivityOreo activity;

    MoveItActivityOreo$11(MoveItActivityOreo moveitactivity, UpdateDownloadHome updatedownloadhome) {
            activity = moveitactivity;
            home = updatedownloadhome;
    }

    @Override
    public final void run() {
	try {
	    if (DownloadController.getInstance().getListeners() != null) {
		for (String key : DownloadController.getInstance().getListeners().keySet()) {
			// Matching is by substring, so a type of movie reaches keys such as movie_1 and
			// movie_2 alike.
			if (key.contains(home.getType())) {
			    ((DownloadListener) DownloadController.getInstance().getListeners().get(key))
				    .onStatusChanged(String.valueOf(home.getStatus()));
			}
		 }
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
