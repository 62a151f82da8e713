/*
 * Starts one advertisement inside the player. It builds and saves an in-progress ad record,
 * switches the video view to advertisement mode on the ad's local path, and starts the ad
 * countdown. It then sets the skip button's visibility from the ad's skip flag, and a delayed
 * runnable can reveal the button later. It reads and writes shared fields on the IntentKeys
 * player, including adRecord, adRecordId and the ad manager's remaining-ads count.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.api.movie.Advertise;
import com.talvivik.offline.storage.AdvertiseManager;
import com.talvivik.offline.storage.AdvertiseRecord;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AdvertisementRunnable implements Runnable {
    final IntentKeys player;
    private Advertise advertisement;

    AdvertisementRunnable(IntentKeys player, Advertise ad) {
        this.player = player;
        this.advertisement = ad;
    }

    public final void run() {
        this.player.adRecord = AdvertiseRecord.createDemo();
        // The record id joins the current local date-time, the ad id and the media id with
        // underscores, as in <date-time>_<adsId>_<mediaId>. The client id below adds the prefix
        // adv_.
        this.player.adRecordId = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) +  "_" +  this.advertisement.getAdsId() + "_" +this.player.movie.getMediaId();
        AdvertiseRecord record = this.player.adRecord;
        Advertise ad = this.advertisement;
        String recordId = this.player.adRecordId;
        String mediaId = this.player.movie.getMediaId();

        AdvertiseRecord adr = record;
        adr.setClientId("adv_" + recordId);
        adr.setCode(mediaId);
        adr.setPosition(ad.getAdsId());
        if (Util.myLocation != null) {
            adr.setLocation(Util.myLocation.getLatitude() + ", " + Util.myLocation.getLongitude());
        }
        adr.setFlag(ad.getAdsDuration());
        // Boolean.valueOf returns true only for the string true in any case, and false for null.
        // So the click count is "1" only when the skip flag is true.
        adr.setClickCount(Boolean.valueOf(ad.getMediaAdsSkipFlag()) ? "1" : "0");
        // The record is stored as INPROGRESS under adRecordId before the ad video is loaded.
        AdvertiseManager.getInstance(player.context).saveAdvertise(this.player.adRecord, this.player.adRecordId, "INPROGRESS");
        this.player.dialog.prepare();
        String path = advertisement.getPath();
        Log.e("chunk2", "local file://" + (path));
        this.player.videoView.setAdvertisementSourceMode();
        this.player.adManager.remainingAds--;
        this.player.videoView.setVideoPath((path));
        // parseInt throws on a null or non-numeric duration, and that ends run here before the
        // skip button is set up.
        this.player.startAdCountdown(Integer.parseInt(advertisement.getAdsDuration()));
		// The skip delay defaults to 5000 ms. A parsable skip time in seconds replaces it, so "3"
		// gives 3000 ms. An unparsable value keeps 5000 after the stack trace is printed.
		long skip = 5000;


		try {
			if(advertisement.getMediaAdsSkipTime() != null) {
				skip = Integer.parseInt(advertisement.getMediaAdsSkipTime()) * 1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A true flag hides the button until the delayed runnable shows it. A false flag hides it
		// for the whole ad. Null or any other value shows it at once.
		if(advertisement.getMediaAdsSkipFlag()!= null && advertisement.getMediaAdsSkipFlag().equalsIgnoreCase("true")){
			player.skipButton.setVisibility(View.GONE);
			player.handler.postDelayed(new AdvertisementShowSkipButtonRunnable(this), skip);
		}else if(advertisement.getMediaAdsSkipFlag()!= null && advertisement.getMediaAdsSkipFlag().equalsIgnoreCase("false")){
			player.skipButton.setVisibility(View.GONE);
		}else{
			player.skipButton.setVisibility(View.VISIBLE);
		}

        this.player.adOverlay.setVisibility(View.VISIBLE);
        this.player.videoView.setPlayerStopEventListener(new AdStopListener(this));
    }

}
