/*
 * Runs an embedded HTTP server on NanoHTTPD that peer devices call. They use it to fetch this
 * device's app package, images, media chunks, catalog pages, analytics and identity details, and
 * to post contacts, logs, share control messages and share offers. The constructor binds to
 * UserService.httpPort and registers the instance with the Provider bus. serve dispatches on the
 * HTTP method, then on the URI: most routes need an exact case-insensitive match and the rest a
 * substring match, so the order of the else-if checks decides which handler wins. Handlers keep
 * the response, stream, channel and content type in instance fields that every call overwrites,
 * and serve is synchronized so one response is built at a time. Side effects that touch the UI,
 * the event bus or slow stores go to a shared pool of 25 threads, so the reply does not wait for
 * them.
 */
package com.talvivik.offline.http.nanohttpd;

import android.widget.Toast;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.AnalyticsHelper;
import com.talvivik.offline.api.analytics.Analytics;
import com.talvivik.offline.api.analytics.Topic;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.ReceiverConnectedResponse;
import com.talvivik.offline.download.event.RetryTransfer;
import com.talvivik.offline.download.event.ShareGetCancel;
import com.talvivik.offline.groupprogress.ChildProgressBar;
import com.talvivik.offline.groupprogress.ProgressLayout;
import com.talvivik.offline.json.AgentJson;
import com.talvivik.offline.json.AnalyticsJson;
import com.talvivik.offline.json.ContactJson;
import com.talvivik.offline.json.CsvStoreJson;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.json.PeerPriorityJson;
import com.talvivik.offline.json.ShrvidJson;
import com.talvivik.offline.json.TopicJson;
import com.talvivik.offline.log.service.DeviceIdentifier;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.storage.AgentStore;
import com.talvivik.offline.storage.CsvLogStore;
import com.talvivik.offline.storage.CsvStore;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.storage.PeerPriorityStore;
import com.talvivik.offline.storage.TopicStore;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.ui.fragments.ApkShareRegistry;
import com.talvivik.offline.ui.fragments.SenderFragment;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every peer request arrives through NanoHTTPD's serve callback. The public helpers getByteSize,
 * isEnoughSpaceAvail and getAvailImageList estimate share sizes and match image names for the POST
 * routes.
 */
public class WebServer extends NanoHTTPD {
    public static String cancelTaskItems = "[]";

    private Runnable sharePanelRunnable;
    /**
     * Response for the request in progress; GET branches assign it and share one return at the
     * end, so its value only means something inside one synchronized serve call.
     */
    NanoHTTPD.Response res;
    /**
     * Content type that most JSON routes set just before building their reply; it is overwritten
     * on each request that sets it.
     */
    String MIME_TYPE;

    /**
     * Static, so all server instances share it; at most 25 tasks run at once and further tasks
     * wait in the pool's queue.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(25);

    /**
     * Binds to whatever port UserService.httpPort holds at construction time; a NanoHTTPD server
     * only accepts connections after start is called.
     */
    public WebServer() {
        super(UserService.httpPort);
        Provider.getInstance().register(this);
    }

    /**
     * Stream and channel of the file opened for the latest file response: the stream supplies the
     * body bytes and the channel the exact length that a fixed-length reply needs.
     */
    BufferedInputStream inputStream;
    FileChannel fileChannel;
    File file;

    /**
     * Keeps each requested name that, once trimmed, is a substring of at least one local image
     * entry. The name is kept as sent, untrimmed, and null is returned instead of an empty list.
     * Example: requests ["a.jpg", " b.png"] against local entries ["/x/a.jpg"] give ["a.jpg"]. The
     * nested loops cost one substring test per request and local image pair.
     */
    public ArrayList<String> getAvailImageList(ArrayList<String> responseList) {

        ArrayList<String> availList = new ArrayList<String>();
        ArrayList<String> localImages = Util.getLocalImagesList();
        for (String response : responseList) {
            // Only whether a match was found matters; the count is never used beyond the
            // greater-than-zero test.
            int count = 0;
            for (String local : localImages) {
                if (local.contains(response.trim())) {
                    count = count + 1;
                }
            }

            if (count > 0) {
                availList.add(response);
            }
        }


        // The /imageslist caller maps the null result to a "[]" body.
        if (availList.size() > 0) {
            return availList;
        } else
            return null;

    }


    /**
     * Returns false for "..", and for any name containing '/' or '\\'. The image and chunk routes
     * call it before opening a file whose path is joined from URI segments.
     */
    private static boolean isPlainName(String name) {
        return !name.equals("..") && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * Sums the stored media size of every movie id in the share and adds a fixed margin of
     * 104857600 bytes (100 MiB). Sizes of zero or less are skipped. If any lookup gives null or
     * any size is not a number, the exception is caught and 0 is returned, not a partial sum.
     * Example: sizes "500" and "0" give 500 + 104857600 = 104858100.
     */
    public long getByteSize(Shrvid shrvid) {
        try {
            long byteSize = 0;
            // Raw iterator over the id keys; each key is cast to String for the database lookup.
            Iterator iterator = shrvid.getMovieids().keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Result Resultt = MovieDatabase.getInstance(TalvivikApplication.appContext).getMovieById(
                        key);
                // The size text is parsed twice, once for the test and once for the sum; a
                // negative or zero value adds nothing.
                if (Long.parseLong(Resultt.getMediaSize()) > 0) {
                    byteSize = byteSize + Long.parseLong(Resultt.getMediaSize());
                }
            }
            // plus 100 MB
            byteSize += (1024 * 1024 * 100);

            Log.d("movieList ", "size " + byteSize);
            return byteSize;
        } catch (Exception w) {
        }
        // Reached only when the try block throws.
        return 0;
    }

    /**
     * Estimates the bytes a share needs in the same way as getByteSize, and returns true only when
     * that total is strictly below DataUtil.getFreeSpace(). Unlike getByteSize, it falls back to
     * the sender's record for ids not yet stored locally. It also publishes the human-readable
     * total in Util.selectedMovieSize. Any exception gives false, so a bad size or a missing
     * record turns the share down. Example: two movies of 1073741824 bytes need 2147483648 +
     * 104857600 = 2252341248 bytes; with 3221225472 bytes free it returns true.
     */
    public Boolean isEnoughSpaceAvail(Shrvid shrvid) {

        try {
            long byteSize = 0;
            Iterator iterator = shrvid.getMovieids().keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Result Resultt = MovieDatabase.getInstance(TalvivikApplication.appContext).getMovieById(key);
                // saveMovies stores a new movie asynchronously; until then its size is the sender's
                if (Resultt == null) {
                    Resultt = shrvid.getMovieList().get(key);
                }
                // Zero or negative sizes are left out of the total, as in getByteSize.
                if (Long.parseLong(Resultt.getMediaSize()) > 0) {
                    byteSize = byteSize + Long.parseLong(Resultt.getMediaSize());
                }
            }

            // plus 100 MB
            byteSize += (1024 * 1024 * 100);
            // Set before the comparison, so it holds the required size whether the answer is true
            // or false, unless an exception was thrown earlier.
            Util.selectedMovieSize = DataUtil.getHumanReadableByteCount(byteSize);
            Log.d("FreeSpace ", "" + DataUtil.getHumanReadableByteCount(DataUtil.getFreeSpace()) + " Movie Size " + Util.selectedMovieSize + " byteSize " + byteSize + " getFreeSpace " + DataUtil.getFreeSpace());
            // Strict comparison: free space exactly equal to the requirement counts as not enough.
            if (byteSize < DataUtil.getFreeSpace()) {
                return true;
            }
            return false;
        } catch (Exception w) {
        }
        return false;

    }

    /**
     * GET branches assign res and fall through to one return; POST branches return from inside
     * their own branch. Because the method is synchronized, long file, database or parsing work in
     * one request holds up every other request to this instance. A file body is streamed by
     * NanoHTTPD after serve returns, so that streaming does not hold the lock. Methods other than
     * GET and POST get a null result.
     */
    @Override
    public synchronized Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Log.e("TAGPOST", "uri " + uri);
        // Branches test the URI in order. Substring routes such as "/images" catch any GET path
        // containing that text, even one that would also match a route checked later.
        if (session.getMethod() == Method.GET) {

            // Serves the cached page text in Util.indexhtml. A pool thread then records an
            // app-share claim when the caller's IP address is a key in
            // ApkShareRegistry.sharedApks.
            if (uri.equalsIgnoreCase("/index.html")) {
                try {
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), Util.indexhtml);
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The null, empty and missing-key tests all must pass before get,
                                // so claimapkshare only ever receives a stored entry.
                                if (ApkShareRegistry.sharedApks != null && ApkShareRegistry.sharedApks.size() > 0
                                        && ApkShareRegistry.sharedApks.containsKey(session.getRemoteIpAddress())
                                        ) {
                                    ALogger.claimapkshare(ApkShareRegistry.sharedApks.get(session.getRemoteIpAddress()));
                                }
                            } catch (Exception w) {
                                w.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback page body, still with status 200, if building the first response
                    // throws.
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "Pocketwala");
                }
            } else if (uri.equalsIgnoreCase("/apk")) {
                try {
                    Log.e("Inside ", " apk");
                    // probes the install paths; the results are not used
                    for (int count = 1; count < 6; count++) {
                        try {
                            String path = "/data/app/com.talvivik.offline-" + count + ".apk";
                            File file = new File(path);
                            file.exists();
                        } catch (Exception w) {
                            w.printStackTrace();
                            break;
                        }
                    }
                    for (int count = 1; count < 6; count++) {
                        try {
                            String path = "/data/app/com.talvivik.offline-" + count + "/base.apk";
                            File file = new File(path);
                            file.exists();
                        } catch (Exception w) {
                            w.printStackTrace();
                            break;
                        }
                    }

                    File file = new File(Util.apkPath);
                    // The stream is left open on purpose: NanoHTTPD reads the body from it after
                    // serve has returned.
                    FileInputStream fis = new FileInputStream(file);
                    // The channel's size becomes the Content-Length of the fixed-length response.
                    this.fileChannel = fis.getChannel();
                    this.inputStream = new BufferedInputStream(fis);
                    MIME_TYPE = "application/vnd.android.package-archive";
                    res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, inputStream, fileChannel.size());
                    // Forces a download under a fixed file name, whatever the file is called on
                    // disk.
                    res.addHeader("Content-Disposition", "attachment; filename=\"" + "pocketwala.apk" + "\"");
                    // Set only after the file opened and the response was built; an IOException
                    // skips it.
                    Util.apkTimeStamp = Util.getCurrentTimeLong();

                } catch (IOException ioe) {
                    Log.e("Httpd", ioe.toString());
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "Pocketwala Videos Offline apk not found exception");

                }
            } else if (uri.equalsIgnoreCase("/lastmode")) {
                String result = null;
                KeyStore mappedKey = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKey("apkmode");
                if (mappedKey != null) {
                    result = Util.getUniqueID(TalvivikApplication.appContext) + UserService.SPLIT + mappedKey.getValue() + UserService.SPLIT + Util.getNameMobile();
                } else {
                    result = Util.getUniqueID(TalvivikApplication.appContext) + UserService.SPLIT + "none" + UserService.SPLIT + Util.getNameMobile();
                }
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.equalsIgnoreCase("/userdetails")) {
                Log.e("Receiver", "userdetails Output:before");

                String result = Util.getUserDetails(session.getRemoteIpAddress());
                String[] resultSplit = result.split(UserService.SPLIT);
                Log.e("Receiver ", "userdetails webserver res length " + resultSplit.length);
                Log.e("Receiver", "userdetails Output: " + result);
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.equalsIgnoreCase("/userlog")) {
                // Serializes every topic held in TopicStore into a single JSON string.
                String result = null;
                ArrayList<Topic> topicObjset = TopicStore.getInstance(null).getAllTopics();
                result = TopicJson.createJsonString(topicObjset);
                Log.d("Analytics Json ", "userlog  " + result);
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.equalsIgnoreCase("/userlogcsv")) {
                String result = null;
                String obj = CsvLogStore.getInstance(null).getTopics();
                result = obj;
                Log.d("Analytics Json ", "userlogcsv  " + result);
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.equalsIgnoreCase("/userlogcsvpeer")) {
                String result = null;
                String obj = CsvLogStore.getInstance(TalvivikApplication.appContext).getTopicsJson();
                result = obj;
                Log.d("Analytics Json ", "userlogcsv  " + result);
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.equalsIgnoreCase("/config")) {
                String result = null;
                String obj = UserService.retrieveConfig("save_config");
                if (obj != null) {
                    result = obj;
                }
                Log.d("Analytics Json ", "config  " + result);
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.equalsIgnoreCase("/reward")) {
                // The reward config this phone loaded, for a peer that starts on its hotspot.
                String result = RewardManager.retrieveConfig("save_config");
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.equalsIgnoreCase("/ip")) {
                String result = session.getRemoteIpAddress();
                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
            } else if (uri.contains("/images")) {
                try {
                    Log.d("APISERVICE", "GET IMAGE STREAM" + uri);

                    if (ChildProgressBar.altTransfer) {
                        res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("png"), "");
                    } else {

                        DataUtil.setExternalImageStorage(true);
                        // "/images/p/a.jpg" splits into ["", "images", "p", "a.jpg"], so index 2
                        // is the kind and index 3 the file name; any later segments are ignored.
                        String[] uriArr = uri.split("/");
                        if (uriArr.length > 3) {
                            String typeStr = uriArr[2];
                            String file = uriArr[3];

                            DataUtil.setExternalImageStorage(true);
                            String path = "";
                            if (typeStr.equalsIgnoreCase("p")) {
                                path = DataUtil.portraitImagePath + "/" + file;
                            } else {
                                path = DataUtil.landscapeImagePath + "/" + file;
                            }
                            File f = new File(path);
                            // The name test runs before exists, so a name with a separator or ".."
                            // is refused even if it resolves to a real file.
                            if (isPlainName(file) && f.exists()) {
                                FileInputStream fis = new FileInputStream(f);
                                inputStream = new BufferedInputStream(fis);
                                fileChannel = fis.getChannel();
                                // The MIME lookup key is everything after the first dot: "a.jpg"
                                // looks up "jpg", "a.b.png" looks up "b.png", and a name with no
                                // dot looks up the whole name.
                                res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get(file.substring(file.indexOf(".") + 1, file.length())), inputStream, fileChannel.size());
                                res.addHeader("Content-Disposition", "attachment; filename=\"" + file + "\"");
                            } else {
                                res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("png"), "");
                            }
                        } else {
                            res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("png"), "");
                        }
                    }
                } catch (IOException ioe) {
                    Log.w("Httpd", ioe.toString());
                    res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("png"), "");
                }
            } else if (uri.contains("/chunk")) {
                try {
                    Log.d("APISERVICE", "GET CHUNK STREAM" + uri);
                    Log.e("transfer ", "get chunk server:" + uri);

                    DataUtil.setExternalImageStorage(true);
                    String[] uriArr = uri.split("/");
                    if (uriArr.length > 3) {
                        String boxId = uriArr[2];
                        String file = uriArr[3];

                        DataUtil.setExternalImageStorage(true);
                        String path = DataUtil.datapath + "/" + boxId + "/" + file;
                        Log.d("APISERVICE", "GET file path " + path);
                        File f = new File(path);
                        // These File objects are only built here; nothing touches the disk until
                        // the name check below has passed.
                        File filesd = new File(DataUtil.internaldatapath + "/" + boxId + "/" + file);
                        File fileusb = new File(DataUtil.usbdatapath + "/" + boxId + "/" + file);
                        // The name check comes first in the chain, so no candidate path is checked
                        // for existence with an unchecked segment.
                        if (!isPlainName(boxId) || !isPlainName(file)) {
                            res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("zip"), "");
                        } else if (f.exists()) {

                            Log.d("APISERVICE", "GET file path exists " + path);
                            Log.e("transfer ", "get chunk server response 1:" + path);
                            FileInputStream fis = new FileInputStream(f);
                            CustomBIStream mCustomStream = new CustomBIStream(fis);
                            mCustomStream.setId(file);
                            mCustomStream.setIp(session.getRemoteIpAddress());
                            inputStream = mCustomStream;
                            // The channel comes from the underlying FileInputStream, not the
                            // wrapper, and its size is used as the Content-Length.
                            fileChannel = fis.getChannel();
                            res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("zip"),
                                    inputStream, fileChannel.size());
                            res.addHeader("Content-Disposition", "attachment; filename=\"" + file + "\"");
                        } else if (filesd.exists()) {
                            Log.d("APISERVICE", "GET file path exists filesd " + path);
                            Log.e("transfer ", "get chunk server response 2:" + path);
                            FileInputStream fis = new FileInputStream(filesd);
                            CustomBIStream mCustomStream = new CustomBIStream(fis);
                            mCustomStream.setId(file);
                            mCustomStream.setIp(session.getRemoteIpAddress());
                            inputStream = mCustomStream;
                            fileChannel = fis.getChannel();
                            res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("zip"),
                                    inputStream, fileChannel.size());
                            res.addHeader("Content-Disposition", "attachment; filename=\"" + file + "\"");
                        } else if (fileusb.exists()) {
                            Log.d("APISERVICE", "GET file path exists fileusb" + path);
                            Log.e("transfer ", "get chunk server response 3:" + path);
                            FileInputStream fis = new FileInputStream(fileusb);
                            CustomBIStream mCustomStream = new CustomBIStream(fis);
                            mCustomStream.setId(file);
                            mCustomStream.setIp(session.getRemoteIpAddress());
                            inputStream = mCustomStream;
                            fileChannel = fis.getChannel();
                            res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("zip"),
                                    inputStream, fileChannel.size());
                            res.addHeader("Content-Disposition", "attachment; filename=\"" + file + "\"");
                        } else {
                            res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("zip"), "");
                        }
                    } else {
                        res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("zip"), "");
                    }

                } catch (IOException ioe) {
                    Log.w("server_Process Httpd", ioe.toString());
                    res = newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypes().get("zip"), "");
                }
            } else if (uri.equalsIgnoreCase("/")) {
                try {
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), Util.indexhtml);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "Pocketwala");
                }
            } else if (uri.equalsIgnoreCase("/test")) {
                try {
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), MovieDatabase.lastJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "Pocketwala");
                }
            } else if (uri.contains("/movielist")) {
                try {
                    if (uri.indexOf("movielist/") >= 0) {
                        // skip is the text between "movielist/" (10 characters) and the last
                        // slash, and count is the text after that slash. For "/movielist/20/10",
                        // skip is 20 and count is 10; a non-numeric part throws into the catch.
                        int skip = Integer.valueOf(uri.substring(uri.indexOf("movielist/") + 10, uri.lastIndexOf("/")));
                        Log.e("ANALYTIC", "skip response - " + skip);
                        int count = Integer.valueOf(uri.substring(uri.lastIndexOf("/") + 1, uri.length()));
                        String result = null;
                        Log.e("PEER", "Webserver movielist");
                        // time is the text after the first "="; when the URI has no "=", indexOf
                        // returns -1 and time becomes the whole URI.
                        String time = uri.substring(uri.indexOf("=") + 1, uri.length());
                        ArrayList<Result> resultObjset = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesPage(time, skip, count);
                        result = MovieJson.createJsonString(resultObjset);
                        res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), result);
                    } else {
                        Log.e("PEER", "Webserver movielist");
                        String result = null;
                        String time = uri.substring(uri.indexOf("=") + 1, uri.length());
                        ArrayList<Result> resultObjset = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesUpdatedAfter(time);
                        result = MovieJson.createJsonString(resultObjset);
                        res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), "[]");
                }
            } else if (uri.contains("/playlist")) {
                // Replies with Util.getPlayListJson() whatever the rest of the URI holds; a
                // failure gives "[]", typed as HTML.
                try {
                    String result = null;
                    uri.substring(uri.indexOf("=") + 1, uri.length());
                    result = Util.getPlayListJson();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), result);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "[]");
                }
            } else if (uri.contains("/agentlist")) {
                try {
                    String result = null;
                    String time = uri.substring(uri.indexOf("=") + 1, uri.length());
                    Log.d("APISERVICE", "Agent list date" + time);
                    result = AgentJson.createJsonString(AgentStore.getInstance(TalvivikApplication.appContext).getAgentsSince(time));
                    Log.d("APISERVICE", "Agent list response - " + result);
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), result);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "[]");
                }
            } else if (uri.contains("/isconnected")) {
                try {
                    String result = null;
                    result = "[connected]";
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), result);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), "[error]");
                }
            } else if (uri.contains("/routeranalyticcount")) {
                try {
                    String result = null;
                    int count = TopicStore.getInstance(TalvivikApplication.appContext).countTopics() + CsvLogStore.getInstance(TalvivikApplication.appContext).getCount();
                    Log.e("ANALYTICCOUNT", "count response - " + count);
                    result = String.valueOf(count);
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), result);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "[]");
                }
            } else if (uri.contains("/routeranalyticlog")) {
                try {
                    int skip = Integer.valueOf(uri.substring(uri.indexOf("log/") + 4, uri.lastIndexOf("/")));
                    Log.e("ANALYTIC", "skip response - " + skip);
                    int count = Integer.valueOf(uri.substring(uri.lastIndexOf("/") + 1, uri.length()));
                    String result = null;
                    String log = "";
                    String topicsStr = null, logStr = null;
                    int forTopic = TopicStore.getInstance(TalvivikApplication.appContext).countTopics();
                    Log.e("ANALYTIC", "take response - " + count);
                    Log.e("ANALYTIC", "count response - " + forTopic);
                    // The topic page is wrapped once in an Analytics envelope carrying a fixed
                    // pid, this app's version code, the device id and Util.analyticsVersion. If
                    // the page is empty or buildTopicsJson returns null, log becomes null.
                    if (forTopic != 0) {
                        AnalyticsHelper aH = AnalyticsHelper.getInstance();
                        ArrayList<Topic> topicObjset = TopicStore.getInstance(TalvivikApplication.appContext).getTopicsPage(skip, count);
                        if (topicObjset != null && topicObjset.size() > 0) {
                            topicsStr = aH.buildTopicsJson(topicObjset);
                            if (topicsStr != null) {
                                Analytics analytics = new Analytics();
                                analytics.setPid("PocketwalaRouter");
                                int versionCode = Util.getVersionCode(TalvivikApplication.appContext);
                                analytics.setV(versionCode + "");
                                String uniqueId = DeviceIdentifier.getUniqueId(TalvivikApplication.appContext);
                                analytics.setUpid(uniqueId);
                                analytics.setTb(topicsStr);
                                analytics.setAv(Util.analyticsVersion);
                                topicsStr = AnalyticsJson.createJsonString(analytics);
                            }
                        }
                        log = topicsStr;
                    }

                    // CSV logs are added after a comma when the topic step produced text, and
                    // otherwise stand alone.
                    if (CsvLogStore.getInstance(TalvivikApplication.appContext).getCount() != 0) {
                        if (log != null && log.length() != 0) {
                            logStr = AnalyticsHelper.getInstance().getLogs(TalvivikApplication.appContext, skip, count);
                            log = log + "," + logStr;
                        } else {
                            logStr = AnalyticsHelper.getInstance().getLogs(TalvivikApplication.appContext, skip, count);
                            log = logStr;
                        }
                    }
                    // Both empty cases end as "[]": log stays "" when the topic store is empty and
                    // no CSV rows exist, and is null when the topic step produced nothing and no
                    // CSV rows were read.
                    if (log != null && !log.equalsIgnoreCase("null")) {
                        result = "[" + log + "]";
                    } else {
                        result = "[]";
                    }
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("json"), result);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = newFixedLengthResponse(Response.Status.OK, mimeTypes().get("html"), "[]");
                }
            } else {
                session.getRemoteIpAddress();

                MIME_TYPE = "application/json";
                res = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_TYPE, "Pocketwala: Request not found");
            }
            return res;
        } else if (session.getMethod() == Method.POST) {
            Log.e("TAGPOST", "session.getMethod() == Method.POST");
            Log.e("TAG", "POST ");
            try {
                Map<String, String> files = new HashMap<String, String>();
                // parseBody fills the map from the request body. The loop keeps whichever value is
                // iterated last: with one entry that is the body text, and with several, HashMap
                // order decides.
                session.parseBody(files);
                Iterator iterator = files.keySet().iterator();
                String responseString = null;
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    responseString = files.get(key);
                    Log.e("TAG", "responseString" + responseString);
                }

                // With no body value every route is skipped and serve returns null.
                if (responseString != null) {
                    // Exchanges contacts. The caller's contact JSON, unless it is the literal text
                    // "null", is merged into the local list. The reply holds this device's
                    // contacts for sending, or a null body when there are none. The reply is
                    // computed before the merge, so it never includes the contacts just received.
                    if (uri.equalsIgnoreCase("/usercontactlist")) {
                        String result = Util.getContactsForSending();
                        if (result.length() > 0) {
                            Log.d("userContactList ", "Bracket  " + result);
                        } else {
                            result = null;
                        }
                        Log.d("usercontactlist Json ", "usercontactlist  " + result);

                        if (responseString != null && responseString.length() > 0) {
                            Log.d("usercontactlist Log ", "Sender+++++  " + responseString);
                            if (!responseString.equalsIgnoreCase("null")) {
                                String output = responseString;
                                ArrayList contactModels = ContactJson.getObjectArray(output);
                                Util.addInJSONArray(contactModels);
                            }
                        }

                        MIME_TYPE = "application/json";
                        res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
                        return res;

                    } else if (uri.equalsIgnoreCase("/cancelshare")) {
                        Log.e("clg", "Cancel download:" + session.getRemoteIpAddress() + " " + responseString);
                        MIME_TYPE = "application/json";
                        String[] groups = responseString.split(UserService.SPLIT);
                        if (groups.length == 3) {
                            DownloadController.getInstance().cancelDownload(groups[0]);

                            ShareGroupProgressPanel.getInstance().cancelShare(new ShareGetCancel(groups[2], groups[0], ShareGetCancel.CLIENT));
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "OK");
                        } else {
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "Cancel");
                        }
                    } else if (uri.equalsIgnoreCase("/completeshare")) {
                        Log.e("clg", "Cancel download:" + session.getRemoteIpAddress() + " " + responseString);
                        MIME_TYPE = "application/json";
                        String[] groups = responseString.split(UserService.SPLIT);
                        if (groups.length == 3) {
                            ShareGroupProgressPanel.getInstance().completeShare(new ShareGetCancel(groups[2], groups[0], ShareGetCancel.SERVER));
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "OK");
                        } else {
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "Cancel");
                        }
                    } else if (uri.equalsIgnoreCase("/movielistbyid")) {
                        Log.e("clg", "movielistbyid ids:" + session.getRemoteIpAddress() + " " + responseString);
                        MIME_TYPE = "application/json";
                        if (responseString.contains(",")) {
                            String[] ids = responseString.split(",");
                            ArrayList<Result> resultObjset = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesByIds(ids);
                            if (resultObjset != null) {
                                String result = MovieJson.createJsonString(resultObjset);
                                return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
                            } else {
                                return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                            }
                        } else {
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                        }
                    } else if (uri.equalsIgnoreCase("/sendlogcsvpeer")) {
                        Log.e("clg", "sendlogcsvpeer:" + session.getRemoteIpAddress() + " " + responseString);
                        MIME_TYPE = "application/json";
                        if (responseString != null && responseString.length() > 0) {
                            String output = responseString;
                            ArrayList<CsvStore> csvStores = CsvStoreJson.getObjectArray(output);
                            CsvLogStore.getInstance(TalvivikApplication.appContext).save(csvStores);
                        }

                        return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                    } else if (uri.equalsIgnoreCase("/peerprioritydata")) {
                        Log.e("clg", "sendlogcsvpeer:" + session.getRemoteIpAddress() + " " + responseString);
                        MIME_TYPE = "application/json";
                        if (responseString != null && responseString.length() > 0) {
                            String output = "["+responseString+"]";
                            ArrayList csvStores = PeerPriorityJson.getObjectArray(output);
                            PeerPriorityStore.getInstance(TalvivikApplication.appContext).saveItems(csvStores);
                        }

                        if(Util.getPriorityData()!=null){
                            String result = PeerPriorityJson.createJsonString(Util.getPriorityData());
                            res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
                        }else{
                            res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                        }
                        return res;
                    } else if (uri.equalsIgnoreCase("/apkshare")) {
                        MIME_TYPE = "application/json";
                        final String apksharelog = responseString;
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    if (apksharelog != null) {

                                        Log.d("Apkshare Analytics Log ", "apksharelog +++++  " + apksharelog);
                                        String[] infos = apksharelog.split("_");

                                        CsvStore csvStore = new CsvStore(infos[0], infos[1], infos[2], infos[3]);
                                        CsvLogStore.getInstance(TalvivikApplication.appContext).save(csvStore);
                                    }


                                } catch (Exception w) {
                                    w.printStackTrace();
                                }
                            }
                        });
                        res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "");
                        return res;

                    } else if (uri.equalsIgnoreCase("/retry")) {
                        MIME_TYPE = "application/json";

                        final String retryMovieId = responseString;

                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                Provider.getInstance().post(new RetryTransfer(retryMovieId));
                            }
                        });

                        res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "");
                        return res;

                    } else if (uri.equalsIgnoreCase("/connecteduser")) {
                        MIME_TYPE = "application/json";
                        String clientip = session.getRemoteIpAddress();
                        if (responseString != null && responseString != "") {
                            responseString = responseString.replace("REMOTEIP", clientip);
                        }
                        // Drops the first and last character, so "[x]" becomes "x"; a body shorter
                        // than two characters throws here, and serve returns null.
                        responseString = responseString.substring(1, responseString.length() - 1);

                        final ReceiverConnectedResponse connectedResponse = new ReceiverConnectedResponse();
                        connectedResponse.setIp(clientip);
                        connectedResponse.setResponse(responseString);
                        // The event is posted only while SenderFragment is attached, and from a
                        // pool thread rather than the request thread.
                        if (SenderFragment.getInstance().isAdded()) {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Provider.getInstance().post(connectedResponse);
                                }
                            });
                        }

                        Log.e("SenderFragment", "connectedUser response: " + responseString);
                        if (responseString != null) {
                            String[] details = responseString.split(UserService.SPLIT);
                            android.util.Log.e("getReceiverDetails", " length " + details.length);
                            // With seven or more fields, the contact name is field 0 plus field 6,
                            // the number is field 3 trimmed, and field 5 is the third contact
                            // value. A ninth field, when present, goes to
                            // Util.CompareHardwareAddress. Exactly six fields use field 0 alone as
                            // the name; any other count adds no contact.
                            if (details.length >= 7) {
                                android.util.Log.e("getReceiverDetails", "User F Name " + details[0]);
                                android.util.Log.e("getReceiverDetails", "User L Name " + details[6]);
                                android.util.Log.e("getReceiverDetails", "User Mobile " + details[3]);

                                ArrayList contactModels = new ArrayList<>();
                                contactModels.add(Util.getContactModel(details[3].trim(), details[0] + " " + details[6], details[5]));
                                Util.addInJSONArray(contactModels);

                                if (details.length > 8) {
                                    Log.e("Bluetoothsrcbl ", " getReceiverDetails " + details[8]);
                                    Util.CompareHardwareAddress(details[8]);
                                }
                            } else if (details.length == 6) {
                                android.util.Log.e("getReceiverDetails", "User F Name " + details[0]);
                                android.util.Log.e("getReceiverDetails", "User Mobile " + details[3]);

                                ArrayList contactModels = new ArrayList<>();
                                contactModels.add(Util.getContactModel(details[3].trim(), details[0] + " ", details[5]));
                                Util.addInJSONArray(contactModels);
                            }
                        }
                        // The same fixed reply is sent whatever the body held.
                        String result = "[userconnected]";
                        res = newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
                        return res;

                    } else if (uri.equalsIgnoreCase("/pushmovie")) {
                        Log.e("clg", "pushmovie ids:" + session.getRemoteIpAddress() + " " + responseString);
                        MIME_TYPE = "application/json";
                        if (responseString.contains(",")) {
                            String[] ids = responseString.split(",");
                            for (String id : ids) {
                                MovieDatabase.getInstance(TalvivikApplication.appContext).updateStatusForMovie(id, Result.READY_TO_PLAY);
                            }
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                        } else {
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                        }
                    } else if (uri.equalsIgnoreCase("/exists")) {
                        DataUtil.getSize();
                        Log.e("clg", "exists:" + session.getRemoteIpAddress() + " " + responseString);
                        ArrayList<Shrvid> shrvids = ShrvidJson.getObjectArray(responseString);
                        if (shrvids != null && shrvids.size() > 0) {
                            Shrvid shrvid = shrvids.get(0);
                            // An offer with no address of its own is assigned the connection's
                            // remote IP, which the stored layout and the returned JSON then carry.
                            if (shrvid.getUserip() == null || shrvid.getUserip().length() == 0) {
                                shrvid.setUserip(session.getRemoteIpAddress());
                            }
                            // These are shared static fields, so each offer replaces the previous
                            // sender's directory values.
                            DataUtil.senderExternalDir = shrvid.getSenderExternalDir();
                            DataUtil.senderInternalDir = shrvid.getSenderInternalDir();
                            DataUtil.senderUSBDir = shrvid.getSenderUSBDir();
                            Log.e("senddir", " senderExternalDir " + DataUtil.senderExternalDir);
                            Log.e("senddir", " senderInternalDir " + DataUtil.senderInternalDir);
                            Log.e("senddir", " senderUSBDir " + DataUtil.senderUSBDir);
                            // Exceptions in this block are caught and ignored, so the offer still
                            // goes on to the exists and space checks if storing records fails.
                            try {
                                if (shrvid != null && shrvid.getMovieids() != null && shrvid.getMovieids().size() > 0) {
                                    Iterator iterator1 = shrvid.getMovieids().keySet().iterator();
                                    while (iterator1.hasNext()) {
                                        String key = (String) iterator1.next();
                                        ArrayList<Result> sh = null;

                                        // A movie is saved from the sender's record when it is
                                        // unknown here, or when Util.isLeftGreater finds the
                                        // sender's updated date later. Its status is reset to NONE
                                        // and its watched status to 0 first, so it does not keep
                                        // the sender's values.
                                        Result Resultt = MovieDatabase.getInstance(TalvivikApplication.appContext).getMovieById(key);

                                        if (Resultt == null) {
                                            sh = new ArrayList<>();
                                            sh.add(shrvid.getMovieList().get(key));
                                            if (sh.size() > 0) {
                                                shrvid.getMovieList().get(key).setStatus(Result.NONE);
                                                shrvid.getMovieList().get(key).setWatchedstatus(0);
                                                MovieDatabase.getInstance(TalvivikApplication.appContext).saveMovies(sh);

                                            }
                                        } else if (Util.isLeftGreater(shrvid.getMovieList().get(key).getMediaUpdatedDate()
                                                , Resultt.getMediaUpdatedDate())) {

                                            sh = new ArrayList<>();
                                            sh.add(shrvid.getMovieList().get(key));
                                            if (sh.size() > 0) {
                                                shrvid.getMovieList().get(key).setStatus(Result.NONE);
                                                shrvid.getMovieList().get(key).setWatchedstatus(0);
                                                MovieDatabase.getInstance(TalvivikApplication.appContext).saveMovies(sh);

                                            }
                                        }
                                    }
                                }
                            } catch (Exception w) {

                            }

                            Log.e("senddir", "  2");
                            // Fetched after the save loop, so records just saved with status NONE
                            // are not counted as existing.
                            ArrayList<Result> mapList = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesByStatus(Result.READY_TO_PLAY);
                            MIME_TYPE = "application/json";
                            Log.e("senddir", "  3");
                            boolean movieExists = false;
                            if (mapList != null) {
                                // iterate a copy so that entries can be removed from the original
                                Map<String, Object> movieIds = new ConcurrentHashMap<String, Object>();
                                movieIds.putAll(shrvid.getMovieids());
                                Iterator iterator11 = movieIds.keySet().iterator();
                                while (iterator11.hasNext()) {
                                    String key = (String) iterator11.next();
                                    // Ids are compared without case. Example: offered ids {m1, m2}
                                    // with m1 ready here leave {m2} and set movieExists, so the
                                    // share goes on with a toast.
                                    for (Result result : mapList) {
                                        if (key.equalsIgnoreCase(result.getMediaId())) {
                                            shrvid.getMovieids().remove(key);
                                            Log.d("exists", " already exist remove 1 - " + key);
                                            movieExists = true;
                                        }
                                    }
                                }
                            }

                            // "ALREADY EXISTS" is returned only when every offered id was ready
                            // here. An offer whose id map was empty from the start has movieExists
                            // false and goes on to the space check.
                            if (shrvid.getMovieids().size() == 0 && movieExists) {
                                if (movieExists) {
                                    Util.showToast("Movie already exists", Toast.LENGTH_SHORT);
                                    return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "ALREADY EXISTS");
                                }
                            } else {
                                if (movieExists) {
                                    Util.showToast("Movie already exists", Toast.LENGTH_SHORT);
                                }
                                // Space is checked only for the ids still in the offer, because
                                // the ready ones were removed above.
                                if (isEnoughSpaceAvail(shrvid)) {
                                    final ArrayList<Shrvid> sharelist = new ArrayList<>();
                                    sharelist.add(shrvid);
                                    executorService.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The progress layout is built from a one-element list
                                            // on a pool thread.
                                            ShareGroupProgressPanel.getInstance().addLayout(ProgressLayout.createLayout(sharelist, false));
                                        }
                                    });
                                    // The reply carries the offer after removal, so it lists only
                                    // ids that were not already ready here.
                                    String result = ShrvidJson.createJsonString(sharelist);
                                    Log.e("exists", "response from webserver " + result + " - " + sharelist);
                                    return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, result);
                                } else {
                                    executorService.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On refusal the share progress panel is cleared from
                                            // a pool thread.
                                            ShareGroupProgressPanel.getInstance().clear();
                                        }
                                    });
                                    return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "NOT_ENOUGH_SPACE");
                                }
                            }
                        } else {
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                        }
                    } else if (uri.equalsIgnoreCase("/imageslist")) {
                        Log.d("APISERVICE", "imageslist:responseString " + responseString);
                        responseString = responseString.substring(1, responseString.length() - 1);
                        Log.d("APISERVICE", "imageslist:response " + responseString);
                        List<String> responseList = Arrays.asList(responseString.split(","));
                        ArrayList<String> res1 = new ArrayList<>(responseList);
                        Log.d("APISERVICE", "imageslist:ArrayList - " + res1.size());
                        ArrayList<String> availList = getAvailImageList(res1);

                        Log.d("APISERVICE", "availList:ArrayList - " + (availList != null ? availList.size() : 0));
                        if (availList != null) {
                            // ArrayList.toString joins the names with ", " and keeps each name's
                            // own leading spaces, so " b.png" comes back with two spaces before
                            // it.
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, availList.toString());
                        } else {
                            return newFixedLengthResponse(Response.Status.OK, MIME_TYPE, "[]");
                        }

                    }
                }
            } catch (Exception e) {
                // POST exceptions are only printed; control then reaches the null return.
                e.printStackTrace();
            }

        }
        // Reached by methods other than GET and POST, by POSTs with no body value, by POST paths
        // no branch handles, and after any POST exception.
        return null;
    }
}
