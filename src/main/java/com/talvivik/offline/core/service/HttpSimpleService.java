/*
 * Entry point for the app's HTTP calls. Each public request method builds a URL or chooses a task
 * type, queues a Runnable on one static fixed pool and returns at once. Tasks report back through
 * the HttpResponse interface from a pool thread: OnSuccess carries the reply text and OnFail
 * carries no detail. readStream is the body reader shared by the GET and POST tasks. The instance
 * also holds paging fields that SyncApiTask reads and writes across calls, so paged media syncs
 * must reuse the same instance.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpSimpleService {

    /**
     * Paging state for SyncApiTask's 'm' mode. skip and take are string path segments,
     * movieResultCount adds up the rows received so far, maxDate is the date segment, and inloop
     * is true while more pages are expected.
     */
    String skip;
    String take;
    int movieResultCount;
    String maxDate;
    boolean inloop;
    private final int TIMEOUT;

    /**
     * The pool is static, so every instance shares the same 100 threads. newFixedThreadPool queues
     * extra tasks without limit, so a burst of requests waits instead of being rejected.
     */
    private static Executor executor = Executors.newFixedThreadPool(100);
    /**
     * Where the app config (getappconfigv2) is fetched from; tests and the start command point it
     * at the backend stand-in (or set the system property talvivik.configUrl).
     */
    public static String configUrl = System.getProperty("talvivik.configUrl", "https://api.config-host.example/cms-nott/getappconfigv2/YOUR_APP_KEY/");


    public HttpSimpleService() {

        TIMEOUT = 60000;
        // skip, take and maxDate start at "0", so an 'm' sync issued before any 'p' sync requests
        // the path 0/0/0.
        skip = "0";
        take = "0";
        movieResultCount = 0;
        maxDate = "0";
        inloop = false;


    }

    /**
     * Reads line by line with the platform default charset and joins the lines with no separator,
     * so a body of lines "a" and "b" returns "ab". On an IOException partway through, the text
     * read so far is returned. The reader is closed in every case, which also closes the stream
     * passed in. An empty stream returns "", which the tasks treat as failure.
     */
    final String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuffer res = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                res.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res.toString();
    }

    public void get(String url, HttpResponse response) {
        Log.d("TAG", "url - " + url);
        executor.execute(new GetUrlTask(this, url, response));
    }

    public void getLatestApiList(String local_ip, String mediaListApi, String date, HttpResponse response) {
        // Produces the path /<mediaListApi>/date=<date>. For example, api "list" with date "5"
        // gives /list/date=5 on the port read from UserService.peerHttpPort at call time.
        String url = "http://" + local_ip + ":" + UserService.peerHttpPort + "/" + mediaListApi + "/date=" + date;
        Log.d("TAG", "url - " + url);
        executor.execute(new LatestApiListTask(this, url, response));
    }

    public void getRewardConfig(HttpResponse response, String url) {
        executor.execute(new RewardConfigTask(this, url, response));
    }

    public void getRewardConfigPeer(HttpResponse response) {
        executor.execute(new RewardConfigPeerTask(this, response));
    }

    public void getSyncAPI(final char chr, String playListId, HttpResponse response) {
        // chr selects the sync mode handled by SyncApiTask. playListId is only used in the 'a' and
        // 'i' modes.
        executor.execute(new SyncApiTask(this, chr, playListId, response));
    }

    public void getAppUpdateDetail(HttpResponse response) {
        executor.execute(new AppUpdateDetailTask(this, response));
    }

    public void getAppUpdateDetailPeer(HttpResponse response) {
        executor.execute(new AppUpdateDetailPeerTask(this, response));
    }

    public void getFriendList(HttpResponse response) {
        executor.execute(new FriendListTask(this, response));
    }

    public void get(String host, String api, HttpResponse response) {
        // Unlike get(url, response), this overload prefixes the http scheme, the host and
        // UserService.peerHttpPort, so api "list" becomes path /list on that port.
        String url = "http://" + host + ":" + UserService.peerHttpPort + "/" + api;
        Log.d("TAG", "url - " + url);
        executor.execute(new GetNamedUrlTask(this, url, response));
    }

    public void checkPeerConnected(HttpResponse response) {
        // The url is built from UserService.serverIP now, when the call is made, not when the task
        // runs.
        String url = "http://" + UserService.serverIP + ":" + UserService.peerHttpPort + "/isconnected";
        executor.execute(new CheckPeerConnectedTask(this, url, response));
    }

    public void cancel(Map<String, String> headerParams) {
    }

    /**
     * Callback contract: OnSuccess receives the raw response text, and OnFail takes no reason, so
     * a handler cannot tell a timeout from a non-200 reply.
     */
    public interface HttpResponse {
        void OnSuccess(String json);

        void OnFail();
    }

    public void post(String ip, String url, String jsonstring, HttpResponse response) {

        // Here url is an api path, not a full url; it is appended to the http scheme, ip and the
        // peer port.
        String api_url = "http://" + ip + ":" + UserService.peerHttpPort + "/" + url;
        Log.e("TAGpost", "post url " + api_url);
        executor.execute(new PostJsonTask(this, jsonstring, api_url, response));
    }

    public void postFriendJson(String jsonstring, HttpResponse response) {

        String api_url = "http://abcd/";
        Log.e("TAGpost", "postFriendJson: post url " + api_url);
        executor.execute(new PostFriendJsonTask(this, jsonstring, response));
    }

    public void postanalytics(String jsonstring, HttpResponse response) {
        // When Util.appUpdates is null or empty, the list is reloaded from the config saved under
        // "save_config" before posting to the analytics url of its first entry. If the list is
        // still empty afterwards, no task is queued and response is never called.
        Log.e("TAGpostan", "Util.appUpdates Size " + (Util.appUpdates == null ? 0 : Util.appUpdates.size()));
        if (Util.appUpdates == null || Util.appUpdates.size() <= 0) {
            Util.appUpdates = new ArrayList<>();
            Util.appUpdates = AppupdateJson.getObjectArray(UserService.retrieveConfig("save_config"));
        }
        if (Util.appUpdates.size() > 0) {
            String api_url = Util.appUpdates.get(0).getAnalytics();
            Log.e("TAGpostan", "post url " + api_url);
            executor.execute(new PostAnalyticsTask(this, api_url, jsonstring, response));
        }
    }

    public void postBackupZip(String fpath, ArrayList<String> filesUploaded, HttpResponse response) {

        executor.execute(new UploadBackupZipTask(this, fpath, response));
    }
}
