package com.talvivik.offline.content.download;

import android.content.Context;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.DownloadComplete;
import com.talvivik.offline.downloader.Error;
import com.talvivik.offline.downloader.OnDownloadListener;
import com.talvivik.offline.groupprogress.ProgressLayout;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.RvXml;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * End of one chunk of a movie. While chunks are missing, the movie's status becomes the share of
 * chunks on disk and the next chunk starts; after the last one the status is -2, "complete" is
 * logged and the queue moves on to the next movie.
 */
final class b$1 implements OnDownloadListener {
    private DownloadController owner;
    private String mediaId;

    b$1(DownloadController owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
    }

    @Override
    public final void onDownloadComplete(String id, String path) {
        Log.e("dwx", "chunk complete " + mediaId + " " + path);
        DownloadController.activeCount--;
        try {
            MovieDatabase database = MovieDatabase.getInstance((Context) null);
            Result movie = database.getMovieById(mediaId);
            if (movie == null || movie.getStatus() == -1) {
                // Removed while the chunk was downloading.
                return;
            }
            int count = Integer.parseInt(movie.getMediaChunkCount());
            int done = countChunks(mediaId, count);
            if (done < count) {
                database.updateStatusForMovie(mediaId, done * 100 / count);
                owner.downloadNextChunk(mediaId, 0, count, movie.getMediaUrl());
            } else {
                database.updateStatusForMovie(mediaId, -2);
                ALogger.download(mediaId, movie.getMediaTitle(), movie.getMediaDuration(), "100", "complete", Util.getCurrentTimeStamp(), owner.networkType);
                Provider.getInstance().post(new DownloadComplete(mediaId));
                ArrayList<DPojo> downloaded = new ArrayList<>();
                downloaded.add(new DPojo(mediaId, 0));
                DPojoHelper.getInstance().next(downloaded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status is left as it is; the notifier's watchdog or DPojoHelper.connection(false)
     * starts the chunk again later. The notifier is not told: its stopNotification would cancel
     * the watchdog, which alone clears its downloading flag for the download job.
     */
    @Override
    public final void onError(Error error) {
        Log.e("dwx", "chunk error " + mediaId + " server:" + error.isServerError() + " connection:" + error.isConnectionError() + " " + error.getMessage());
    }

    /**
     * Chunks of the movie that are whole on disk, in either storage root, by the names
     * downloadNextChunk looks for.
     */
    static int countChunks(String mediaId, int count) {
        RvXml fileNamer = new RvXml();
        int done = 0;
        for (int i = 0; i < count; i++) {
            String name = ProgressLayout.chunkName(fileNamer, mediaId, i);
            if (new File(new File(DataUtil.datapath, mediaId), name).exists()
                    || new File(new File(DataUtil.internaldatapath, mediaId), name).exists()) {
                done++;
            }
        }
        return done;
    }
}
