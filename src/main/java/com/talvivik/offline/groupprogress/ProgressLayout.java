/*
 * Tracks and drives one share of movies with one peer. createLayout builds a ChildProgressBar per
 * movie id of the Shrvid, then either starts a 500 ms timer on the sender, which derives progress
 * from per-chunk DownloadProgress records, or queues one pull per movie on a shared single-thread
 * executor on the receiver. A pull fetches each missing chunk and poster over HTTP, records
 * progress in MovieDatabase and on the Provider bus, then posts /completeshare. cancel and retry
 * only change a child's state, which the pull loop, fetch and the timer poll to stop or resume.
 */
package com.talvivik.offline.groupprogress;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.core.server.DownloadProgress;
import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.ChildProgressEvent;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.RvXml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One share between this phone and one peer, with a ChildProgressBar per movie.
 * Sender side (send = true): the movies the receiver still needs (its /exists reply); progress
 * comes from the chunks served to that receiver (DownloadProgress), completion from /completeshare.
 * Receiver side: pulls each movie's chunks from the sender's /chunk route and its posters from
 * /images, marks the movie -2 and posts /completeshare; a cancelled movie posts /cancelshare.
 */
public class ProgressLayout {

    /**
     * Shared by every layout, so pulls run one at a time in submission order: a movie, or another
     * share's movie, starts only when the previous pull returns.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private Shrvid shrvid;
    private boolean send;
    private Map<String, ChildProgressBar> children = new LinkedHashMap<String, ChildProgressBar>();
    /**
     * Set only on the sender; the task cancels this timer itself once no child is running.
     */
    private Timer timer;

    private ProgressLayout(Shrvid shrvid, boolean send) {
        this.shrvid = shrvid;
        this.send = send;
    }

    /**
     * list holds the one Shrvid of the share; send is false on the receiver.
     */
    public static ProgressLayout createLayout(ArrayList<Shrvid> list, boolean send) {
        // Only the first element of the list is read.
        Shrvid shrvid = list.get(0);
        ProgressLayout layout = new ProgressLayout(shrvid, send);
        if (shrvid.getMovieids() != null) {
            for (String movieId : shrvid.getMovieids().keySet()) {
                Result movie = shrvid.getMovieList() != null ? shrvid.getMovieList().get(movieId) : null;
                // The title falls back to the movie id when the Shrvid's movie list has no entry
                // for it.
                layout.children.put(movieId, new ChildProgressBar(movieId, movie != null ? movie.getMediaTitle() : movieId));
            }
        }
        if (send) {
            layout.startProgressTimer();
        } else {
            for (final ChildProgressBar child : layout.getChildren()) {
                layout.startPull(child);
            }
        }
        return layout;
    }

    public boolean isSend() {
        return send;
    }

    /**
     * The receiver's address.
     */
    public String getIp() {
        return shrvid.getIp();
    }

    public String getPeerName() {
        return send ? shrvid.getReceivername() : shrvid.getSendername();
    }

    /**
     * Returns a copy, so callers iterate without holding the lock while addExisting may add
     * entries.
     */
    public synchronized Collection<ChildProgressBar> getChildren() {
        return new ArrayList<ChildProgressBar>(children.values());
    }

    public synchronized ChildProgressBar getChild(String movieId) {
        return children.get(movieId);
    }

    /**
     * A movie of the share the receiver already has.
     */
    public synchronized void addExisting(String movieId, String title) {
        // An id already present keeps its current child and state.
        if (!children.containsKey(movieId)) {
            ChildProgressBar child = new ChildProgressBar(movieId, title);
            child.setState(ChildProgressBar.EXISTS);
            child.setProgress(100);
            children.put(movieId, child);
        }
    }

    public boolean isActive() {
        for (ChildProgressBar child : getChildren()) {
            if (child.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mean progress of the movies.
     */
    public int getProgress() {
        // Integer mean: children at 100, 99 and 0 give 199 / 3 = 66; an empty share gives 0
        // instead of dividing by zero.
        Collection<ChildProgressBar> list = getChildren();
        if (list.size() == 0) {
            return 0;
        }
        int sum = 0;
        for (ChildProgressBar child : list) {
            sum += child.getProgress();
        }
        return sum / list.size();
    }

    /**
     * Sender side: the receiver reported the movie complete.
     */
    public void complete(String movieId) {
        ChildProgressBar child = getChild(movieId);
        // Only a running child completes, so a late report cannot turn a cancelled or failed movie
        // into a complete one.
        if (child != null && child.isRunning()) {
            child.setProgress(100);
            child.setState(ChildProgressBar.COMPLETE);
            ShareGroupProgressPanel.getInstance().update();
        }
    }

    /**
     * Stops the movie here; when notifyPeer, the peer is told through /cancelshare.
     */
    public void cancel(String movieId, boolean notifyPeer) {
        ChildProgressBar child = getChild(movieId);
        // A stopped or unknown movie is ignored, so cancelling it again sends nothing.
        if (child == null || !child.isRunning()) {
            return;
        }
        // This state change is what stops the work: the pull loop and fetch poll isRunning, and
        // the timer skips children that are not running.
        child.setState(ChildProgressBar.CANCELLED);
        ShareGroupProgressPanel.getInstance().update();
        if (notifyPeer) {
            // The body is the movie id, this side's own user id and the receiver's address, joined
            // by UserService.SPLIT; the sender posts to the receiver's address, the receiver posts
            // to the sender host.
            String body = movieId + UserService.SPLIT + (send ? shrvid.getSenderid() : shrvid.getReceiverid())
                    + UserService.SPLIT + shrvid.getIp();
            new HttpSimpleService().post(send ? shrvid.getIp() : getSenderHost(), "cancelshare", body, new HttpSimpleService.HttpResponse() {
                @Override
                public void OnSuccess(String json) {
                    Log.d("ProgressLayout", "cancelshare " + json);
                }

                @Override
                public void OnFail() {
                    Log.d("ProgressLayout", "cancelshare failed");
                }
            });
        }
    }

    /**
     * Receiver side: pulls a cancelled or failed movie again; the chunks already here are kept,
     * and the sender is told through /retry. Sender side (/retry): the movie runs again.
     */
    public void retry(String movieId) {
        ChildProgressBar child = getChild(movieId);
        if (child == null || child.isRunning() || child.getState() == ChildProgressBar.COMPLETE) {
            return;
        }
        // Read before the state changes, because the timer cancels itself once it sees no running
        // child; it is restarted only when nothing was running before this retry.
        boolean timerStopped = !isActive();
        child.setState(ChildProgressBar.RUNNING);
        ShareGroupProgressPanel.getInstance().update();
        if (send) {
            if (timerStopped) {
                startProgressTimer();
            }
            return;
        }
        // The /retry reply is only logged; the pull below starts whether or not the sender
        // answers.
        new HttpSimpleService().post(getSenderHost(), "retry", movieId, new HttpSimpleService.HttpResponse() {
            @Override
            public void OnSuccess(String json) {
                Log.d("ProgressLayout", "retry " + json);
            }

            @Override
            public void OnFail() {
                Log.d("ProgressLayout", "retry: no reply");
            }
        });
        startPull(child);
    }

    /**
     * The sender as the receiver reaches it: the address /exists came from, else serverIP.
     */
    private String getSenderHost() {
        // A non-empty user ip on the Shrvid wins; a null or empty one falls back to
        // UserService.serverIP.
        if (shrvid.getUserip() != null && shrvid.getUserip().length() > 0) {
            return shrvid.getUserip();
        }
        return UserService.serverIP;
    }

    /**
     * The stored name of chunk i, made as DownloadController names it.
     */
    public static String chunkName(RvXml fileNamer, String movieId, int i) {
        // For movie "42" and i = 3 the input is "42_3.mp4"; every '=' is then stripped from
        // cinString's output and the result trimmed. Both the sender's timer and the receiver's
        // pull name chunks this way, so they must stay in step.
        String random = movieId + "_" + i + ".mp4";
        return fileNamer.cinString(fileNamer.getKey(), fileNamer.getIv(), random)
                .replaceAll("==", "").replaceAll("=", "").trim();
    }

    private static int chunkCount(Result movie) {
        try {
            // A null movie or a non-numeric count gives 0, which fails the pull and makes the
            // timer skip the movie.
            return Integer.parseInt(movie.getMediaChunkCount());
        } catch (Exception e) {
            return 0;
        }
    }

    private Result getMovie(String movieId) {
        Result movie = shrvid.getMovieList() != null ? shrvid.getMovieList().get(movieId) : null;
        if (movie == null) {
            movie = MovieDatabase.getInstance(TalvivikApplication.appContext).getMovieById(movieId);
        }
        return movie;
    }

    private void startPull(final ChildProgressBar child) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                pull(child);
            }
        });
    }

    private void pull(ChildProgressBar child) {
        String movieId = child.getMovieId();
        String base = "http://" + getSenderHost() + ":" + UserService.peerHttpPort;
        try {
            // the receiver's /exists stores a new movie asynchronously: its status updates wait for it
            MovieDatabase db = MovieDatabase.getInstance(TalvivikApplication.appContext);
            // Polls at most 50 times, 100 ms apart (about 5 s), then carries on even if the row
            // never appears.
            for (int wait = 0; wait < 50 && db.getMovieById(movieId) == null; wait++) {
                Thread.sleep(100);
            }
            if (!child.isRunning()) {
                return;
            }
            Result movie = getMovie(movieId);
            int count = chunkCount(movie);
            // A missing or zero count fails the movie through the catch below.
            if (count <= 0) {
                throw new IOException("no chunk count for " + movieId);
            }
            RvXml fileNamer = new RvXml();
            File dir = new File(DataUtil.datapath, movieId);
            dir.mkdirs();
            long bytes = 0;
            for (int i = 0; i < count; i++) {
                if (!child.isRunning()) {
                    return;
                }
                String name = chunkName(fileNamer, movieId, i);
                File file = new File(dir, name);
                // A chunk already in the data path or the internal data path is not fetched again
                // and adds nothing to bytes, so bytes counts only what this pull downloaded.
                if (!file.exists() && !new File(new File(DataUtil.internaldatapath, movieId), name).exists()) {
                    bytes += fetch(base + "/chunk/" + movieId + "/" + name, file, child);
                    // fetch returns without leaving a file when the child is cancelled mid-stream,
                    // so no progress is recorded for that chunk.
                    if (!child.isRunning()) {
                        return;
                    }
                }
                // Capped at 99 so that 100 means done with posters included: with 4 chunks the
                // steps are 25, 50, 75, then 99.
                int percent = Math.min(99, (i + 1) * 100 / count);
                child.setProgress(percent);
                child.setByteSize(bytes);
                MovieDatabase.getInstance(TalvivikApplication.appContext).updateStatusForMovie(movieId, percent);
                Provider.getInstance().post(new ChildProgressEvent(shrvid.getIp(), movieId, percent, bytes));
                ShareGroupProgressPanel.getInstance().update();
            }
            // Posters are pulled after all chunks; their failures never reach the catch below.
            pullImages(movie, base);
            if (!child.isRunning()) {
                return;
            }
            // The movie is marked playable only after every chunk and the poster attempts are
            // done.
            MovieDatabase.getInstance(TalvivikApplication.appContext).updateStatusForMovie(movieId, Result.READY_TO_PLAY);
            child.setProgress(100);
            child.setState(ChildProgressBar.COMPLETE);
            Provider.getInstance().post(new ChildProgressEvent(shrvid.getIp(), movieId, 100, bytes));
            // as after a finished download, the home shows the phone's movies, the new one with them
            Provider.getInstance().post(new ShowHome());
            ShareGroupProgressPanel.getInstance().update();
            // The body is the movie id, the receiver id and the receiver's address joined by
            // UserService.SPLIT; the reply is only logged.
            String body = movieId + UserService.SPLIT + shrvid.getReceiverid() + UserService.SPLIT + shrvid.getIp();
            new HttpSimpleService().post(getSenderHost(), "completeshare", body, new HttpSimpleService.HttpResponse() {
                @Override
                public void OnSuccess(String json) {
                    Log.d("ProgressLayout", "completeshare " + json);
                }

                @Override
                public void OnFail() {
                    Log.d("ProgressLayout", "completeshare failed");
                }
            });
        } catch (Exception e) {
            Log.e("ProgressLayout", "pull " + movieId + " failed " + e.toString());
            // A child cancelled while the error happens stays CANCELLED instead of becoming
            // FAILED.
            if (child.isRunning()) {
                child.setState(ChildProgressBar.FAILED);
                ShareGroupProgressPanel.getInstance().update();
            }
        }
    }

    /**
     * Posters are optional: a poster the sender lacks is skipped.
     */
    private void pullImages(Result movie, String base) {
        if (movie == null || movie.getMediaPoster() == null) {
            return;
        }
        for (MediaPoster poster : movie.getMediaPoster()) {
            try {
                String path = poster.getMediaImagePath();
                if (path == null || path.lastIndexOf('/') < 0) {
                    continue;
                }
                String name = path.substring(path.lastIndexOf('/') + 1);
                // Portrait posters are saved under portraitImagePath and requested from
                // /images/p/; all others use landscapeImagePath and /images/l/.
                boolean portrait = poster.getMediaImageType() != null && poster.getMediaImageType().contains("portrait");
                File file = new File(portrait ? DataUtil.portraitImagePath : DataUtil.landscapeImagePath, name);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    fetch(base + "/images/" + (portrait ? "p" : "l") + "/" + name, file, null);
                }
            } catch (IOException e) {
                Log.d("ProgressLayout", "image " + e.toString());
            }
        }
    }

    /**
     * Writes url into file through file.temp; a cancelled child leaves no file.
     */
    private long fetch(String url, File file, ChildProgressBar child) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        // Data goes to a .temp sibling and is renamed only once the stream ends, so the final name
        // exists only for a whole file and pull's exists check never skips a partial chunk.
        File temp = new File(file.getPath() + ".temp");
        long total = 0;
        try {
            // Any status other than 200 throws before the temp file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per 16 KB read, so a cancel stops the transfer quickly; posters
                    // pass a null child and always read to the end.
                    if (child != null && !child.isRunning()) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    total += read;
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancelled transfer deletes the temp file and returns the byte count so far,
            // leaving no final file.
            if (child != null && !child.isRunning()) {
                temp.delete();
                return total;
            }
            // A failed rename throws, which pull turns into FAILED.
            if (!temp.renameTo(file)) {
                throw new IOException("rename " + temp);
            }
        } finally {
            connection.disconnect();
        }
        return total;
    }

    /**
     * Sender side: every 500 ms the movie's progress is the mean of its chunks' progress as
     * served to the receiver.
     */
    private void startProgressTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean running = false;
                RvXml fileNamer = new RvXml();
                for (ChildProgressBar child : getChildren()) {
                    if (!child.isRunning()) {
                        continue;
                    }
                    running = true;
                    // A movie with no usable chunk count stays running but keeps its last
                    // progress.
                    int count = chunkCount(getMovie(child.getMovieId()));
                    if (count == 0) {
                        continue;
                    }
                    long sum = 0;
                    long bytes = 0;
                    for (int i = 0; i < count; i++) {
                        DownloadProgress progress = DownloadProgress.get(shrvid.getIp(), chunkName(fileNamer, child.getMovieId(), i));
                        if (progress != null) {
                            // Negative progress counts as 0 and chunks with no record add nothing:
                            // 3 chunks at 100, 50 and none give 150 / 3 = 50.
                            sum += Math.max(0, progress.getProgress());
                            bytes += progress.getTotalBytesTransferred();
                        }
                    }
                    // Capped at 99; on the sender only complete sets 100.
                    child.setProgress((int) Math.min(99, sum / count));
                    child.setByteSize(bytes);
                }
                ShareGroupProgressPanel.getInstance().update();
                // After a tick that found no running child the timer cancels itself; retry starts
                // a new one.
                if (!running) {
                    timer.cancel();
                }
            }
        }, 500L, 500L);
    }
}
