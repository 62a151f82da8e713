package com.talvivik.offline.content.download;

import android.content.Context;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.downloader.OnProgressListener;
import com.talvivik.offline.downloader.Progress;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Util;

/**
 * Progress of one chunk, turned into the movie's percent: (whole chunks * 100 + this chunk's
 * percent) / chunk count. The database, and through it the download listeners, hear of each new
 * percent. The first tick also stores "d" + id, so that "start" is logged once per movie.
 */
final class b$2 implements OnProgressListener {
    private DownloadController owner;
    private String mediaId;
    private boolean first = true;
    private int count = 0;
    private int done = 0;
    private int percent = -1;

    /**
     * Counts the whole chunks now, before this chunk's file exists.
     */
    b$2(DownloadController owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
        try {
            Result movie = MovieDatabase.getInstance((Context) null).getMovieById(mediaId);
            count = Integer.parseInt(movie.getMediaChunkCount());
            done = b$1.countChunks(mediaId, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProgress(Progress progress) {
        owner.setProgress(progress);
        try {
            if (first) {
                first = false;
                KeyStoreManager keyStoreManager = KeyStoreManager.getInstance(TalvivikApplication.appContext);
                if (keyStoreManager.getString("d" + mediaId) == null) {
                    keyStoreManager.saveKeyStore(new KeyStore("d" + mediaId, Util.getCurrentTimeStamp(), "d" + mediaId));
                }
            }
            if (count <= 0 || progress.totalBytes <= 0) {
                return;
            }
            int chunkPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
            int moviePercent = Math.min(100, (done * 100 + chunkPercent) / count);
            if (moviePercent != percent) {
                percent = moviePercent;
                MovieDatabase database = MovieDatabase.getInstance((Context) null);
                // A tick that arrives after the movie was removed (-1) leaves it removed.
                if (database.getMovieById(mediaId).getStatus() != -1) {
                    database.updateStatusForMovie(mediaId, moviePercent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
