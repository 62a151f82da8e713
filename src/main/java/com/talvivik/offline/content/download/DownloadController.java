/*
 * Runs one movie download at a time as a series of chunk files, and fetches the movies' ad videos
 * through the system DownloadManager. beginDownload loads a movie from MovieDatabase, stores its
 * id, title, duration and a network label in the fields, and calls downloadNextChunk, which finds
 * the first chunk missing from both storage roots. startDownload checks network and free space and
 * hands that chunk to Downloader with the listener classes below. When a chunk ends,
 * ChunkDownloadListener counts the files on disk and either scans again or marks the movie -2 and
 * asks DPojoHelper for the next movie. ChunkProgressListener writes the movie's percent to the
 * database as bytes arrive, and activeCount goes up and down as jobs start, resume, pause, cancel
 * or finish.
 */
package com.talvivik.offline.content.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.events.EventBus;
import com.talvivik.offline.bus.EventBus4;
import com.talvivik.offline.api.movie.Advertise;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.backup.BackupJsonParser;
import com.talvivik.offline.download.event.DownloadComplete;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.downloader.Downloader;
import com.talvivik.offline.downloader.Error;
import com.talvivik.offline.downloader.OnCancelListener;
import com.talvivik.offline.downloader.OnDownloadListener;
import com.talvivik.offline.downloader.OnPauseListener;
import com.talvivik.offline.downloader.OnProgressListener;
import com.talvivik.offline.downloader.OnStartOrResumeListener;
import com.talvivik.offline.downloader.Progress;
import com.talvivik.offline.downloader.Status;
import com.talvivik.offline.downloader.utils.Utils;
import com.talvivik.offline.groupprogress.ProgressLayout;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.DownloadListFragment;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.LoopAnalytics;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.RvXml;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadController {

    /**
     * The shared controller that getInstance builds on its first call.
     */
    private static DownloadController instance;
    private DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued ad; each downloadAd call overwrites it, as it does request.
     */
    private long downloadId;
    private DownloadManager.Request request;
    /**
     * Its key and iv turn "mediaId_i.mp4" chunk names into on-disk file names, in
     * downloadNextChunk and in startDownload.
     */
    private RvXml fileNamer;
    /**
     * Written by downloadNextChunk and kept between calls.
     */
    private File targetDir;
    /**
     * One listener per id; ids containing "###" are removed by removeTempListeners.
     */
    Map<String, DownloadListener> listeners;
    /**
     * Appended to "mediaId_i" to build each chunk's key for Utils.getUniqueId and for the file
     * name.
     */
    private final String extension = ".mp4";
    private final String totalKey = "total";
    /**
     * The last Progress reported by any chunk, set through setProgress.
     */
    Progress progress;
    int position = 0;
    /**
     * Read from the movie by beginDownload; startDownload passes this field, not a parameter, to
     * Downloader.download.
     */
    int chunkCount = 0;
    /**
     * The movie's base URL as beginDownload last read it; startDownload receives the URL as its
     * own parameter.
     */
    String mediaUrl = "";
    /**
     * Id of the movie last given to beginDownload; pauseDownload logs against it.
     */
    private String mediaId="";
    /**
     * Title and duration below are also set by beginDownload and sent with removeVideo's log
     * record.
     */
    public String mediaTitle = "";
    public String mediaDuration = "";
    /**
     * Label chosen in beginDownload and sent with every ALogger.download record.
     */
    String networkType = "wifi";
    /**
     * Set to the current time at the start of removeVideo.
     */
    long startTime = 0;
    private Runnable runnable = new EmptyRunnable(this);
    private Timer timer;
    /**
     * Raised by ChunkStartOrResumeListener and lowered by the complete, pause and cancel
     * listeners.
     */
    public static int activeCount = 0;
    /**
     * Cleared by the main screen before downloadPendingAll restarts the queue.
     */
    public boolean isDownloading = false;

    /**
     * If the constructor throws, for example while appContext is still null, the trace is printed,
     * null is returned and the next call tries again.
     */
    public static DownloadController getInstance() {
        try {
            if (instance == null) {
                instance = new DownloadController();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    static ExecutorService executor = Executors.newFixedThreadPool(25);
    public DownloadController() {
        // Needs TalvivikApplication.appContext to be set before the first instance is built.
        downloadManager = (DownloadManager) TalvivikApplication.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        fileNamer = new RvXml();
        timer = new Timer();
        listeners = new ConcurrentHashMap<>();
        Provider.getInstance().register(this);
        // Any stored "storage_location" value turns DataUtil.IS_SDCARD on; startDownload and
        // downloadNextChunk then pick between the SD root and the internal root by free space.
        if (KeyStoreManager.getInstance(TalvivikApplication.appContext).getString("storage_location") != null) {
            DataUtil.IS_SDCARD = true;
        } else {
            DataUtil.IS_SDCARD = false;
        }
    }

    /**
     * Enqueues one video ad with the system DownloadManager into the "ads" folder under
     * DataUtil.datapath. It does nothing if the file is already there, and it hides the
     * notification.
     */
    private void downloadAd(String url, String filename) {
        File dir = new File(DataUtil.datapath, "ads");
        if (!dir.exists()) {
            // mkdir creates only the "ads" level, so it relies on DataUtil.datapath already
            // existing.
            dir.mkdir();
        }
        File file1 = new File(dir, filename);
        if (!file1.exists()) {
            Uri uri = Uri.parse(url);
            Log.e("download", "URL:" + uri.toString());
            request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
            String title = filename + "Downloading Reelbox";
            request.setTitle(title);
            request.setDescription("Reelbox Video Ad downloading.");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationUri(Uri.fromFile(file1));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            request.setMimeType("application/octet-stream");
            // The enqueue only queues the request; the file appears later, when the system
            // download finishes.
            downloadId = downloadManager.enqueue(request);
        }
    }

    /**
     * Starts one chunk. If the chunk is not allowed on mobile data, or there is not enough free
     * space, it sets Util.stopListener, updates the "DownloadData" notification, posts a
     * BackupJsonParser carrying the stop reason and returns without starting anything.
     */
    private synchronized void startDownload(final String mediaId, final String mediaChunk, final String mediaUrl) {
        // Only on mobile data, and only for a movie whose DPojoHelper download type is false; the
        // reason posted is DownloadStop_NoInternet.
        if (Util.checkMobileDataConnect() && !DPojoHelper.getInstance().getDownloadType(mediaId)) {
            Log.d("dwx", "cancel called "+mediaId);
            Log.d("dwx", "cancel called 2 "+mediaId);
            Util.stopListener=true;
            DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("DownloadData");
            final BackupJsonParser event = new BackupJsonParser();
            event.setStopReason(Util.DownloadStop_NoInternet);
            EventBus.getInstance().post(event);
            return;
        }
        // Clears the flag that the refusals here and removeVideo set.
        Util.stopListener=false;
        Log.d("Download", "dwx DownloadVideofor " + mediaId+" unique id - "+ mediaChunk);
        Uri uri = Uri.parse(mediaUrl + "/" + mediaChunk);
        Log.e("download", "URL:" + uri.toString());
        File filepath = new File(DataUtil.datapath, mediaId);
        // Runs right before the free counts below are read.
        DataUtil.getSize();
        Log.e("displaySpaceToast ", " Util.showToast:" + Util.showToast+" commonFreeCount "+Util.commonFreeCount+" defaultChunkSize "+Util.defaultChunkSize);
        // Less room than one chunk stops the download with DownloadStop_NoSpace. The space toast
        // is shown only while Util.showToast is false, and showing it sets the flag, so later
        // refusals stay silent until the flag is reset.
        if (Util.commonFreeCount < Util.defaultChunkSize) {
            Log.e("displaySpaceToast ", "No space");
            Util.stopListener=true;
            DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("DownloadData");
            final BackupJsonParser backUpJsonParser = new BackupJsonParser();
            backUpJsonParser.setStopReason(Util.DownloadStop_NoSpace);
            EventBus.getInstance().post(backUpJsonParser);
            if (!Util.showToast) {
                Util.showToast=true;
                Util.displaySpaceToast();
            }
            try {
                // The queue screen refreshes only while it is visible; any exception from it is
                // printed and ignored.
                if (DownloadListFragment.getInstance().isVisible()) {
                    DownloadListFragment.getInstance().refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Log.e("Datautil  "," downloadmVideo "+DataUtil.IS_SDCARD);
        // Without an SD location the chunk goes under DataUtil.datapath. With one, it also goes
        // under datapath while the SD card has more than a chunk free, and under
        // DataUtil.internaldatapath otherwise.
        if (!DataUtil.IS_SDCARD) {
            filepath = new File(DataUtil.datapath, mediaId);
            Log.e("Storing ", "inside sdcard " + DataUtil.datapath+" DataUtil.IS_SDCARD "+DataUtil.IS_SDCARD);
        } else {
            Log.e("Datautil  ","sdCardFreeCount DownloadData "+Util.sdCardFreeCount);
            if (Util.sdCardFreeCount > Util.defaultChunkSize) {
                filepath = new File(DataUtil.datapath, mediaId);
                Log.e("Storing ", "inside sdcard " + DataUtil.datapath);
            } else {
                filepath = new File(DataUtil.internaldatapath, mediaId);
                Log.e("Storing ", "inside internal storage " + DataUtil.internaldatapath);
            }
        }
        if (!filepath.exists()) {
            filepath.mkdir();
        }
        // mediaChunk arrives as the name downloadNextChunk built with cinString; stnString turns
        // it into the saved file's name, with every '=' removed and the ends trimmed.
        String filename = fileNamer.stnString(fileNamer.getKey(), fileNamer.getIv(), mediaChunk).replaceAll("==", "").replaceAll("=", "").trim();
        String random = mediaChunk;
        String dirPath = filepath.getAbsolutePath();
        // Downloader receives the URL, folder, chunk name, file name, chunkCount and movie id.
        // Each listener holds this controller, and the cancel, progress and completion listeners
        // also hold the movie id.
        Downloader.download(uri.toString(), dirPath, random, filename, chunkCount, mediaId)
                .build()
                .setOnStartOrResumeListener(new ChunkStartOrResumeListener(this))
                .setOnPauseListener(new ChunkPauseListener(this))
                .setOnCancelListener(new ChunkCancelListener(this, mediaId))
                .setOnProgressListener(new ChunkProgressListener(this, mediaId))
                .start(new ChunkDownloadListener(this, mediaId));
    }

    public final void setProgress(Progress progress1) {
        progress = progress1;
    }

    /**
     * Cancels every chunk job of the movie, using the same ids downloadNextChunk and removeVideo
     * compute. Inside the loop it hands DPojoHelper.add a DPojo with -1 and download type false,
     * so add runs once per chunk.
     */
    public final void cancelDownload(String mediaId) {
        Result movie = MovieDatabase.getInstance(null).getMovieById(mediaId);
        // This lookup and the parse in the loop condition sit outside the try blocks, so a missing
        // movie or a count that is not a number throws to the caller.
        String totalCount = movie.getMediaChunkCount();
        Log.e("cancelShare", "totalCount - " + totalCount);
        for (int i = 0; i < Integer.valueOf(totalCount); i++) {
            Log.e("cancelShare", "i - " + i);
            try {
                // The same "mediaId_i.mp4" string is passed three times; the ".mp4" literal equals
                // extension.
                int idint = Utils.getUniqueId(mediaId + "_" + i +".mp4",mediaId + "_" + i +".mp4", mediaId + "_" + i + extension);
                Log.e("cancelShare", "idint - " + idint);
                Downloader.cancel(idint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ArrayList<DPojo> downloaded = new ArrayList<>();
                DPojo dPojo = new DPojo(mediaId, -1);
                dPojo.setDownloadType(false);
                downloaded.add(dPojo);
                DPojoHelper.getInstance().add(downloaded, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans chunks 0..position. A running or paused chunk, or a newly started one, ends the scan.
     * If all are present, it calls itself with position + 1. Example: with chunks 0 and 1 on disk,
     * calls with 0, 1 and 2 follow, and the third starts chunk 2. At position chunkCount every
     * chunk is present, so the movie is marked -2.
     */
    public final void downloadNextChunk(String mediaId, int position, int chunkCount, String mediaUrl) {
        // Each level of the recursion catches and prints its own exceptions, so a failure ends the
        // scan without reaching the caller.
        try {
            Log.e("adnext","adnext: movieid-"+mediaId +" chunk-"+position+" max-"+chunkCount+" "+DataUtil.IS_SDCARD);
            // Every chunk is on disk: the movie is done and the queue moves on.
            if (position >= chunkCount) {
                MovieDatabase.getInstance(null).updateStatusForMovie(mediaId, Result.READY_TO_PLAY);
                // The status is now -2, so beginDownload takes its else branch and passes the
                // movie on to DPojoHelper.next.
                beginDownload(mediaId);
                return;
            }
            DataUtil.getSize();
            Log.e("DownloadData  "," adNext "+DataUtil.IS_SDCARD);
            Log.e("DownloadData  "," sdCardFreeCount "+Util.sdCardFreeCount+" "+Util.sdCardFreeSize);
            Log.e("DownloadData  "," internalFreeCount "+Util.internalFreeCount+" "+Util.internalFreeSize);
        // When no branch has room, targetDir keeps the value the previous call left (null at first).
        if (!DataUtil.IS_SDCARD) {
            // Each root needs strictly more than one chunk's worth free before it is chosen.
            if (Util.internalFreeCount > Util.defaultChunkSize) {
                targetDir = new File(DataUtil.datapath, mediaId);
                Log.e("DownloadData ", "Storing Root " + DataUtil.datapath+" IS_SDCARD "+DataUtil.IS_SDCARD);
            } else {
                Log.e("DownloadData ", "Root Memory full");
            }
        } else {
            if (Util.sdCardFreeCount > Util.defaultChunkSize) {
                targetDir = new File(DataUtil.datapath, mediaId);
                Log.e("DownloadData ", "Storing SDCard " + DataUtil.datapath);
            } else {
                if (Util.internalFreeCount > Util.defaultChunkSize) {
                    targetDir = new File(DataUtil.internaldatapath, mediaId);
                    Log.e("DownloadData ", "Storing Internal " + DataUtil.internaldatapath);
                } else {
                    Log.e("DownloadData ", "Internal Memory full");
                }
            }
        }
        // The loop below reassigns targetDir for each chunk, so the folder made here matters only
        // for a root chosen above.
        if (targetDir != null && !targetDir.exists()) {
            targetDir.mkdir();
        }
        // Starts the first chunk up to position that is in neither storage, resumes a paused one,
        // or moves on to the next position when all are present
        boolean idle = false;
        for (int i = 0; i < position + 1 && !idle; i++) {
            String random = mediaId + "_" + i + extension;
            // The cinString name, with '=' removed and the ends trimmed, is the file looked up in
            // both roots.
            random = fileNamer.cinString(fileNamer.getKey(), fileNamer.getIv(), random).replaceAll("==", "").replaceAll("=", "").trim();
            String prev = random;
            // The loop looks under DataUtil.datapath first and DataUtil.internaldatapath second,
            // whichever root was chosen above.
            targetDir = new File(DataUtil.datapath, mediaId);
            File mediaFile = new File(targetDir, prev);
            if (!mediaFile.exists()) {
                // This is the same id that cancelDownload and removeVideo use for the chunk.
                int uniId = Utils.getUniqueId(mediaId + "_" + i + extension, mediaId + "_" + i + extension, mediaId + "_" + i + extension);
                Status stats = Downloader.getStatus(uniId);
                // A chunk still running ends the scan; that job's completion listener calls this
                // method again from position 0.
                if (Status.RUNNING == stats) {
                    return;
                }
                stats = Downloader.getStatus(uniId);
                if (Status.PAUSED == stats) {
                    Log.e("dwx", " resume " + mediaId + "_" + i + extension);
                    // The resumed job's completion listener carries the queue on, so nothing else
                    // starts here.
                    Downloader.resume(uniId);
                    return;
                }
                targetDir = new File(DataUtil.internaldatapath, mediaId);
                File mediaFile1 = new File(targetDir, prev);
                // A chunk found in internal storage counts as present; only a chunk missing from
                // both roots, with no running or paused job, is started.
                if (!mediaFile1.exists()) {
                    Log.e("datautil excr...", " not exist " + position);
                    startDownload(mediaId, prev, mediaUrl);
                    idle = true;
                }
            }
        }
        // Reached only when chunks 0..position are all present. Each nested call rescans from 0,
        // so n chunks on disk cost n + 1 calls and n(n+1)/2 file checks; for n = 3 that is 1 + 2 +
        // 3 = 6 checks.
        if(!idle)
            downloadNextChunk(mediaId, position + 1, chunkCount, mediaUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A later listener for an id replaces the earlier one.
     */
    public final void addListener(String id, DownloadListener listener) {
        Log.d("Inside ", "addListener " + id);
        if (listeners.containsKey(id)) {
            Log.d("Remove ", "addListener " + id);

            listeners.remove(id);
        }
        listeners.put(id, listener);
        listeners = listeners;
    }

    /**
     * Removes each listener whose id contains "###". Removing keys while iterating the key set
     * works because the map is a ConcurrentHashMap.
     */
    public final void removeTempListeners() {
        if (listeners != null) {
            Iterator<String> itr = listeners.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                if (key.indexOf("###") >= 0) {
                    listeners.remove(key);
                }
            }
        }
    }


    /**
     * Starts or continues one movie. An unfinished movie gets a chunk scan from position 0 and has
     * its video ads queued; a finished one (-2) goes straight to DPojoHelper.next. The title,
     * duration and network label stored here are used by later log records.
     */
    public final void beginDownload(String key) {
        Log.e("Download", "Download Started for " + key);
        Result movie = MovieDatabase.getInstance(null).getMovieById(key);
        int status = movie.getStatus();
        mediaId = movie.getMediaId();
        mediaTitle = movie.getMediaTitle();
        mediaDuration = movie.getMediaDuration();
        networkType = "wifi";

        // The first check that returns true sets the label; if none does, it stays "wifi".
        if( Util.checkWifiPocketwala()){
            networkType = "picturepocketbox";
        }else if(Util.checkWifiConnectOnly()){
            networkType = "wifi";
        }else if( Util.checkWifiConnect()){
            networkType = "wifidata";
        }else if( Util.checkMobileDataConnect()){
            networkType = "data";
        }

        if (status != -2) {
            try {
                // A count that does not parse leaves chunkCount at the previous movie's value, and
                // the scan and startDownload then use it.
                chunkCount = Integer.parseInt(movie.getMediaChunkCount());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mediaUrl = movie.getMediaUrl();
            // Logged only while the status is 0 or below and no "d" key exists for the movie.
            if (KeyStoreManager.getInstance(TalvivikApplication.appContext).getString("d" + key) == null && status <= 0) {
                ALogger.download(key, movie.getMediaTitle(), movie.getMediaDuration(), "" + status, "start", Util.getCurrentTimeStamp(), networkType);
            }
            downloadNextChunk(key, 0, chunkCount, movie.getMediaUrl());
            if (movie.getAdvertise() != null) {
                Vector<String> ads = new Vector<>();
                for (int i = 0; i < movie.getAdvertise().size(); i++) {
                    try {
                        // Only ads typed "video", in any case, are fetched. The file name is the
                        // part after the URL's last '/', so a URL ending in "/ads/x.mp4" gives
                        // "x.mp4", and a URL with no '/' gives one piece and is skipped.
                        if ((movie.getAdvertise().get(i)).getAdsType().equalsIgnoreCase("video")) {
                            File dir = new File(DataUtil.datapath, "ads");
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                            String url = (movie.getAdvertise().get(i)).getAdsData();
                            if (url != null) {
                                String[] filen = url.split("/");
                                if (filen.length > 1) {
                                    String filename = filen[filen.length - 1];
                                    File file1 = new File(dir, filename);
                                    if (!file1.exists()) {
                                        downloadAd(url, filename);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Each ad has its own catch, so one bad entry does not stop the rest.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A finished movie is passed on with 0, the same way ChunkDownloadListener hands over
            // a movie that has just completed.
            ArrayList<DPojo> downloaded = new ArrayList<>();
            downloaded.add(new DPojo(key, 0));
            DPojoHelper.getInstance().next(downloaded);
        }
    }

    /**
     * After a finished movie: refreshes the queue screen when it shows and the home lists.
     */
    public final void fetchData() {
        try {
            if (DownloadListFragment.getInstance().isVisible()) {
                DownloadListFragment.getInstance().refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Provider.getInstance().post(new ShowHome());
    }

    /**
     * Puts the pending ("get later") movies into the queue and starts its head.
     */
    public final void downloadPendingAll() {
        isDownloading = true;
        DPojoHelper.getInstance().start();
    }

    public final Map<String, DownloadListener> getListeners() {
        return listeners;
    }

    /**
     * Sets the movie to NONE first, so that late completion and progress callbacks leave it alone.
     * It then cancels each chunk job and deletes the chunk files under both roots. The finally
     * block posts VideoRemovedEvent and ShowHome whatever fails.
     */
    public final void removeVideo(String mediaId) {
        startTime = System.currentTimeMillis();
        int status = 0;
        int count = 0;
        try {
            Log.d("dwx","Remove video calling "+mediaId);
            // Stays set until startDownload or ChunkStartOrResumeListener clears it.
            Util.stopListener=true;
            MovieDatabase.getInstance(null).updateStatusForMovie(mediaId, Result.NONE);
            Result movie = MovieDatabase.getInstance(null).getMovieById(mediaId);
            // A count that does not parse jumps to the outer catch, and count stays 0.
            count = Integer.parseInt(movie.getMediaChunkCount());
            status = movie.getStatus();
            for (int i = 0; i < count; i++) {
                int random = Utils.getUniqueId(mediaId + "_" + i + extension, mediaId + "_" + i + extension, mediaId + "_" + i + extension);

                Downloader.getStatus(random);
                Downloader.cancel(random);
            }
            try {
                // Only plain files are deleted. The movie folder goes only once it is empty, so a
                // subfolder keeps it.
                File file=new File(DataUtil.datapath);
                if (file.exists() && file.isDirectory()) {
                    File filelist = new File(file, mediaId);
                    if (filelist.isDirectory() && filelist.exists()) {
                        File[] files = filelist.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].exists() && !files[i].isDirectory()) {
                                try {
                                    files[i].delete();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        if (filelist.listFiles().length == 0) {
                            filelist.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same cleanup for the internal root, in its own try, so a failure under datapath
                // does not skip it.
                File file=new File(DataUtil.internaldatapath);
                if (file.exists() && file.isDirectory()) {
                    File filelist = new File(file, mediaId);
                    if (filelist.isDirectory() && filelist.exists()) {
                        File[] files = filelist.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].exists() && !files[i].isDirectory()) {
                                try {
                                    files[i].delete();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        if (filelist.listFiles().length == 0) {
                            filelist.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            com.talvivik.offline.events.VideoRemovedEvent event = new com.talvivik.offline.events.VideoRemovedEvent();
            EventBus4.getInstance().post(event);
            // With count 0, because the lookup or the parse failed, no remove or cancel record is
            // sent, but both events are still posted.
            if(count != 0) {
                try {
                    // Status -2 is logged as "remove" with 100; any other status is logged as
                    // "cancel" with its value.
                    if (status == -2) {
                        ALogger.download(mediaId, mediaTitle, mediaDuration, "100", "remove", Util.getCurrentTimeStamp(), networkType);
                    } else {
                        ALogger.download(mediaId, mediaTitle, mediaDuration, "" + status, "cancel", Util.getCurrentTimeStamp(), networkType);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            Provider.getInstance().post(new ShowHome());
        }
    }

    /**
     * Collects each non-empty ad URL of every READY_TO_PLAY movie and enqueues those whose file is
     * missing from "ads". Unlike beginDownload it does not check for the "video" type. The
     * LoopAnalytics upload runs afterwards, even if collecting failed.
     */
    public final void downloadPendingAds() {
        try {
            ArrayList<String> ads = new ArrayList<>();
            ArrayList<Result> videolist = MovieDatabase.getInstance(null).getMoviesByStatus(Result.READY_TO_PLAY);
            if (videolist != null && videolist.size() != 0) {
                for (Result s : videolist) {
                    if (s.getAdvertise() != null) {
                        for (Advertise adver : s.getAdvertise()) {
                            if (adver != null && (adver.getAdsData() != null && adver.getAdsData().length() != 0)) {
                                ads.add(adver.getAdsData());
                            }
                        }
                    }
                }
            }
            File dir = new File(DataUtil.datapath, "ads");
            if (!dir.exists()) {
                dir.mkdir();
            }
            for (int i = 0; i < ads.size(); i++) {
                try {
                    String url = ads.get(i);
                    if (url != null) {
                        String[] filen = url.split("/");
                        if (filen.length > 1) {
                            String filename = filen[filen.length - 1];
                            File file1 = new File(dir, filename);
                            if (!file1.exists()) {
                                downloadAd(url, filename);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoopAnalytics loopAnalytics = new LoopAnalytics();
        loopAnalytics.upload();
    }

    /**
     * Only writes a "pause" record for the movie last given to beginDownload, and only if it is
     * not finished (-2); no chunk job is stopped here.
     */
    public final void pauseDownload() {
        if(mediaId!=null) {
            try {
                Result movie = MovieDatabase.getInstance(null).getMovieById(mediaId);
                int status = movie.getStatus();
                if (status != -2) {
                    ALogger.download(mediaId, movie.getMediaTitle(), movie.getMediaDuration(), "" + status, "pause", Util.getCurrentTimeStamp(), networkType);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * End of one chunk of a movie. While chunks are missing, the movie's status becomes the share of
     * chunks on disk and the next chunk starts; after the last one the status is -2, "complete" is
     * logged and the queue moves on to the next movie.
     */
    static final class ChunkDownloadListener implements OnDownloadListener {
        private DownloadController owner;
        private String mediaId;

        ChunkDownloadListener(DownloadController owner, String mediaId) {
            this.owner = owner;
            this.mediaId = mediaId;
        }

        @Override
        public final void onDownloadComplete(String id, String path) {
            Log.e("dwx", "chunk complete " + mediaId + " " + path);
            // Lowered before the checks, so a chunk of a removed movie still counts down.
            DownloadController.activeCount--;
            try {
                MovieDatabase database = MovieDatabase.getInstance(null);
                Result movie = database.getMovieById(mediaId);
                if (movie == null || movie.getStatus() == Result.NONE) {
                    // Removed while the chunk was downloading.
                    return;
                }
                int count = Integer.parseInt(movie.getMediaChunkCount());
                // The status comes from the files on disk, not from which chunk has just finished.
                int done = countChunks(mediaId, count);
                if (done < count) {
                    // Example: 3 of 4 chunks on disk gives 3 * 100 / 4 = 75; integer division
                    // rounds down, so 1 of 3 gives 33.
                    database.updateStatusForMovie(mediaId, done * 100 / count);
                    // The scan starts again at 0 and finds the first chunk still missing.
                    owner.downloadNextChunk(mediaId, 0, count, movie.getMediaUrl());
                } else {
                    // The status is written before DownloadComplete is posted, so anything that
                    // reads the database on that event sees -2.
                    database.updateStatusForMovie(mediaId, Result.READY_TO_PLAY);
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

    /**
     * Progress of one chunk, turned into the movie's percent: (whole chunks * 100 + this chunk's
     * percent) / chunk count. The database, and through it the download listeners, hear of each new
     * percent. The first tick also stores "d" + id, so that "start" is logged once per movie.
     */
    static final class ChunkProgressListener implements OnProgressListener {
        private DownloadController owner;
        private String mediaId;
        private boolean first = true;
        private int count = 0;
        private int done = 0;
        private int percent = -1;

        /**
         * Counts the whole chunks now, before this chunk's file exists.
         */
        ChunkProgressListener(DownloadController owner, String mediaId) {
            this.owner = owner;
            this.mediaId = mediaId;
            try {
                Result movie = MovieDatabase.getInstance(null).getMovieById(mediaId);
                count = Integer.parseInt(movie.getMediaChunkCount());
                done = ChunkDownloadListener.countChunks(mediaId, count);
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
                // Without a chunk count or a known total size, only the first-tick work above is
                // done.
                if (count <= 0 || progress.totalBytes <= 0) {
                    return;
                }
                // Example: 3 of 4 chunks done and this chunk at 50% gives (3 * 100 + 50) / 4 = 87.
                int chunkPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                // The cap matters when done already counts every chunk: 4 of 4 plus 50% would give
                // 112.
                int moviePercent = Math.min(100, (done * 100 + chunkPercent) / count);
                // percent starts at -1, so the first tick always writes; after that, only a change
                // of the whole percent reaches the database.
                if (moviePercent != percent) {
                    percent = moviePercent;
                    MovieDatabase database = MovieDatabase.getInstance(null);
                    // A tick that arrives after the movie was removed (-1) leaves it removed.
                    if (database.getMovieById(mediaId).getStatus() != Result.NONE) {
                        database.updateStatusForMovie(mediaId, moviePercent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A chunk job was cancelled. The movie's status stays as it is: a drag in the queue cancels too.
     */
    static final class ChunkCancelListener implements OnCancelListener {
        private DownloadController owner;
        private String mediaId;

        ChunkCancelListener(DownloadController owner, String mediaId) {
            this.owner = owner;
            this.mediaId = mediaId;
        }

        @Override
        public final void onCancel() {
            Log.e("dwx", "chunk cancelled " + mediaId);
            DownloadController.activeCount--;
        }
    }

    /**
     * A chunk job lost its connection and waits for Downloader.resume.
     */
    static final class ChunkPauseListener implements OnPauseListener {
        private DownloadController owner;

        ChunkPauseListener(DownloadController owner) {
            this.owner = owner;
        }

        @Override
        public final void onPause() {
            Log.e("dwx", "chunk paused");
            DownloadController.activeCount--;
        }
    }

    /**
     * A chunk job started or resumed.
     */
    static final class ChunkStartOrResumeListener implements OnStartOrResumeListener {
        private DownloadController owner;

        ChunkStartOrResumeListener(DownloadController owner) {
            this.owner = owner;
        }

        @Override
        public final void onStartOrResume() {
            DownloadController.activeCount++;
            // Clears the flag that removeVideo and startDownload's refusals set.
            Util.stopListener = false;
        }
    }

    /**
     * The controller's runnable field; nothing schedules it, so it does nothing.
     */
    static final class EmptyRunnable implements Runnable {
        private DownloadController owner;

        EmptyRunnable(DownloadController owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
        }
    }
}
