/*
 * Cleans up when the player dialog is dismissed. It clears cached chunk downloads, updates
 * per-title watch and share counts, logs stop analytics, stops and releases the video view, saves
 * the last position to the movie database, and posts home and count events. It then notifies the
 * close listener and restores the saved screen brightness and mode when the app may write
 * settings. If openDetailsOnDismiss is set, it dismisses the overlay and shows the movie detail
 * fragment. Only the bookkeeping sits in the try block, so a failure there is printed while
 * brightness restore and navigation still run.
 */
package com.talvivik.offline;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.talvivik.offline.events.EventDispatcher;
import com.talvivik.offline.backup.BackupJsonParser;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.model.GetCount;
import com.talvivik.offline.player.ChunkCache;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.ui.fragments.MovieDetailFragment;
import com.talvivik.offline.ui.screens.PlayerOverlay;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.talvivik.offline.widget.media.widget.MediaController;

final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    final IntentKeys player;
    private Activity activity;

    PlayerDismissListener(IntentKeys player, Activity activity) {
        this.player = player;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {


        // The download cache and the share panel progress are reset before the try block, so they
        // are cleared even if the bookkeeping below throws.
        ChunkCache.clearDownloads();
        ShareGroupProgressPanel.getInstance().progress = 0;

        // A NotNow close result also turns on the navigation to the detail fragment at the end of
        // this method.
        if (this.player.closeAction.equalsIgnoreCase("NotNow"))
            this.player.openDetailsOnDismiss = true;
        Log.d("aplayer", "On dismiss called");
        try {
            String title = this.player.movie.getMediaTitle();
            // The per-title watch count is stored as a string. A missing entry is created as 1;
            // otherwise it is read, incremented and written back, so a stored 3 becomes 4. A
            // non-numeric stored value makes parseInt throw and skips the rest of the try block.
            if (UserService.retrievePerticularCount(title + "_watchCnt") == null) {
                UserService.savePerticularCount(title + "_watchCnt", "1");
                this.player.watchCount = Integer.parseInt(UserService.retrievePerticularCount(title + "_watchCnt"));
                Log.e("PlayerBack null"," How many times watched" + this.player.watchCount);
            } else {
                this.player.watchCount = Integer.parseInt(UserService.retrievePerticularCount(title + "_watchCnt"));
                (this.player.watchCount) = this.player.watchCount + 1;
                Log.e("PlayerBack not null"," How many times watched" + this.player.watchCount);
                UserService.savePerticularCount(title + "_watchCnt", String.valueOf(this.player.watchCount));
            }

            // The share count is only read, and only when an entry exists; otherwise shareCount
            // keeps its previous value.
            if (UserService.retrievePerticularCount(title + "_shareCnt") != null)
                this.player.shareCount = Integer.parseInt(UserService.retrievePerticularCount(title + "_shareCnt"));

            Log.d("aplayer", "lastDuration - " + MediaController.lastposition);
            this.player.sendWatchVideoEventAnalytics(true);
            // set the watched status var.
            this.player.movie.setWatchedstatus(MediaController.lastposition);
            this.player.adManager.stop();
            // Stop analytics run from the recorded start percentage to the current percentage only
            // when the position is past zero. They are logged again with 100 when the view reports
            // finish, so a finished video can log twice.
            if(this.player.videoView.getCurrentPosition()>0)
                this.player.videoView.logAnalyticsPercentage(this.player.movie.getMediaId(),this.player.movie.getMediaTitle(),this.player.movie.getMediaDuration(),"stop",this.player.videoView.starttimepercentage, this.player.videoView.getCurrentPositionPercentage());
            if (this.player.videoView.finish)
                this.player.videoView.logAnalyticsPercentage(this.player.movie.getMediaId(),this.player.movie.getMediaTitle(),this.player.movie.getMediaDuration(),"stop",this.player.videoView.starttimepercentage, 100);
            // Stop and release come after the analytics calls above, because those calls read the
            // view's current position.
            this.player.videoView.stopPlayback();
            this.player.videoView.release(true);
            Log.e("MediaController "," lastposition "+ MediaController.lastposition);
            // The database watch status is keyed by mediaKey and uses the same static last
            // position given to the movie object above.
            MovieDatabase.getInstance(TalvivikApplication.appContext).updateWatchStatus(this.player.mediaKey, MediaController.lastposition);

            // The navigation watched counter counts distinct titles. It goes up only the first
            // time a title gets its watchedStatus entry, so watching one title twice still adds 1.
            // Only in that case is a GetCount event posted.
            if (UserService.retrieveNavCount(title + "_watchedStatus") == null) {
                UserService.saveNavCount(title + "_watchedStatus", "true");
                int val = 0;
                if (UserService.retrieveNavCount("navWatchedCnt") == null) {
                    UserService.saveNavCount("navWatchedCnt", "1");
                    val = Integer.parseInt(UserService.retrieveNavCount("navWatchedCnt"));
                } else {
                    val = Integer.parseInt(UserService.retrieveNavCount("navWatchedCnt"));
                    val = val + 1;
                    UserService.saveNavCount("navWatchedCnt", String.valueOf(val));
                }
                Log.e("@@@@ of Watched cnt", String.valueOf(val));
                Provider.getInstance().post(new GetCount());
            } else
                Log.e("Movie ", title + " count already updated");
            Provider.getInstance().post(new ShowHome());
            // A backup JSON event is dispatched only when there is no peer connection, Wi-Fi is
            // connected and the helper holds at least one entry. The strip display state is
            // cleared first.
            if(!Util.connectedWithPeer)
            if (Util.checkWifiConnect())
                if (DPojoHelper.getInstance().getAll().size() > 0){
                    Util.stripDisplayState=false;
                    BackupJsonParser jsonCreator = new BackupJsonParser();
                    jsonCreator.setDownloadShow(Util.DownloadShow);
                    EventDispatcher.getInstance().post(jsonCreator);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The close listener is called outside the try block, so it is notified even when the
        // bookkeeping failed.
        if (this.player.getCloseListener() != null) {
            this.player.getCloseListener().onClose();
        }
        /* code for change status of brightness*/
        boolean settingsCanWrite = false;
        // Same write-settings check as BrightnessPermissionRunnable: canWrite on API 23 and above,
        // a permission check below that.
        if (Build.VERSION.SDK_INT >= 23)
            settingsCanWrite = Settings.System.canWrite(TalvivikApplication.appContext);
        else
            settingsCanWrite = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(TalvivikApplication.appContext,
                android.Manifest.permission.WRITE_SETTINGS));
        if (settingsCanWrite) {
            // 0.0f and -1 mean no saved value, so brightness and mode are each restored only when
            // recorded. The float brightness is truncated to an int.
            if (this.player.previousBrightness != 0.0f)
                Settings.System.putInt(TalvivikApplication.appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) this.player.previousBrightness);
            if (this.player.previousBrightnessMode != -1)
                Settings.System.putInt(TalvivikApplication.appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, this.player.previousBrightnessMode);
        }
        // Clears contentStarted, which the back handlers check before offering the exit overlay.
        // It then swaps the fragment container to a detail fragment for this movie.
        if (this.player.openDetailsOnDismiss) {
            IntentKeys.contentStarted = false;
            PlayerOverlay.getInstance(activity).dismiss();
            activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                    MovieDetailFragment.newInstance(this.player.movie)).commit();
            // The watched-status update and the detail refresh run 5 ms later from a posted task,
            // not inline right after commit.
            this.player.handler.postDelayed(new OpenNextFragmentRunnable(this), 5);
        }
    }
}
