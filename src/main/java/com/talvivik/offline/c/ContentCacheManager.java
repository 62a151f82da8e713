/*
 * Scans the stored movie catalogue off the main thread for posters that are not cached yet and
 * hands their URLs to the image downloader, split by orientation. A running flag, guarded by the
 * instance lock, keeps two passes from overlapping.
 */
package com.talvivik.offline.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.ImageHelper;
import com.talvivik.offline.utils.Log;

import java.util.ArrayList;

/**
 * Keeps the poster cache of the library complete: start() looks through the movies in the
 * database on a worker thread and queues every poster whose file is not on disk yet with
 * ImageHelper (portrait and landscape queues). One pass runs at a time.
 */
public final class ContentCacheManager {
    private static ContentCacheManager instance;
    private final Context context;
    /**
     * Read and written only under the instance lock: it is set in start and cleared in the
     * worker's finally block.
     */
    private boolean running = false;

    private ContentCacheManager(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is the one kept; contexts passed later are ignored.
     */
    public static synchronized ContentCacheManager getInstance(Context context) {
        if (instance == null)
            instance = new ContentCacheManager(context);
        return instance;
    }

    public final synchronized void start() {
        // A call made while a pass is running returns without starting another, so posters that go
        // missing later wait for the next start after this pass ends.
        if (running)
            return;
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    queueMissingPosters();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing the flag in finally lets start work again even when the scan threw.
                    synchronized (ContentCacheManager.this) {
                        running = false;
                    }
                }
            }
        }, "ContentCacheManager").start();
    }

    private void queueMissingPosters() {
        MovieDatabase db = MovieDatabase.getInstance(context);
        // Asks for the whole library as one page, with offset 0 and a limit equal to the total
        // count; for 240 movies that is "0" and "240".
        ArrayList<Result> movies = db.getMoviesOrderedByDate("0", String.valueOf(db.countAllMovies()));
        if (movies == null)
            return;
        final ArrayList<String> portrait = new ArrayList<>();
        final ArrayList<String> landscape = new ArrayList<>();
        for (Result movie : movies) {
            if (movie.getMediaPoster() == null)
                continue;
            for (MediaPoster poster : movie.getMediaPoster()) {
                String url = poster.getMediaImagePath();
                String type = poster.getMediaImageType();
                if (url == null || url.isEmpty() || type == null)
                    continue;
                // Only the file name after the last slash is checked, together with the type: for
                // .../posters/42.jpg that is 42.jpg. A non-null result means the file is on disk,
                // and the URL is skipped.
                String[] parts = url.split("/");
                if (DataUtil.getLocalMovieImages(parts[parts.length - 1], type) != null)
                    continue;
                // Types are matched ignoring case, and types other than portrait and landscape are
                // dropped.
                if (type.equalsIgnoreCase(ImageHelper.PORTRAIT))
                    portrait.add(url);
                else if (type.equalsIgnoreCase(ImageHelper.LANDSCAPE))
                    landscape.add(url);
            }
        }
        Log.e("ContentCacheManager", "missing posters " + portrait.size() + " portrait, " + landscape.size() + " landscape");
        // The queue starts its AsyncTask from the caller's thread, so it is fed on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Empty lists are not passed to the queue.
                if (portrait.size() > 0)
                    ImageHelper.getInstance().add(portrait, ImageHelper.PORTRAIT);
                if (landscape.size() > 0)
                    ImageHelper.getInstance().add(landscape, ImageHelper.LANDSCAPE);
            }
        });
    }
}
