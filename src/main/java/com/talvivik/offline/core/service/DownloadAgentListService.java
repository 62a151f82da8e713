/*
 * Downloads the agent list from the server in pages of 500 and saves each page to AgentStore. Each
 * intent queues a job on the service's single worker thread. The job resets the page offset and
 * picks a start prefix from the stored "lastversion" key, then requests the first page. Each
 * non-empty page triggers the next request from inside the success callback. After any response
 * with a result list, inactive IDs are cleaned, and a failed request is reported to ApiClient.
 */
package com.talvivik.offline.core.service;

import android.app.IntentService;
import android.content.Intent;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.ApiClient;
import com.talvivik.offline.api.agent.AgentResponse;
import com.talvivik.offline.json.AgentResponseJson;
import com.talvivik.offline.storage.AgentStore;
import com.talvivik.offline.storage.InactiveIdCleaner;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadAgentListService extends IntentService {
    public static final String NOTIFICATION = "com.talvivik.offline.core.service.agentreceiver";
    public static final String RESULT = "result";
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Page offset added to each request path; shared by every callback of one run.
     */
    int skip = 0;
    private final int take = 500;
    /**
     * Start prefix ending in "/": "0/" for a full download, or AgentStore's latest date when
     * resuming.
     */
    String init = "0/";

    public DownloadAgentListService(String name) {
        super(name);

    }

    public DownloadAgentListService() {
        super(DownloadAgentListService.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        executorService.shutdown();
        super.onDestroy();
    }

    final void downloadAgentlist() {

        // The request path is init + skip + "/" + take. Starting from "0/", pages are "0/0/500",
        // "0/500/500", "0/1000/500", and so on.
        new HttpSimpleService().getSyncAPI('a', init + skip + "/" + take, new HttpSimpleService.HttpResponse() {

            @Override

            public void OnFail() {
                Log.e("getAgentList", "Server Fail");
                // A failure stops the paging here; no further page is requested.
                ApiClient.getInstance().reportFailure("agentlist");
            }

            @Override
            public void OnSuccess(String response) {
                Log.e("getAgentList", "Server" + response);
                Log.d("After Response ", "Log");

                if (response != null) {
                    AgentResponse agentResponse;

                    // The response is wrapped in brackets so the array parser can read a single
                    // object; only the first element is used.
                    ArrayList<AgentResponse> list = AgentResponseJson.getObjectArray("[" + response + "]");
                    if (list.size() > 0) {
                        agentResponse = list.get(0);
                        if (agentResponse.getResult() != null) {
                            if (agentResponse.getResult().size() > 0) {
                                AgentStore.getInstance(TalvivikApplication.appContext).saveAgents(agentResponse.getResult());
                                // skip grows by 500 only after a non-empty page, and the next
                                // page is asked for; onHandleIntent resets it to 0.
                                skip+=take;
                                downloadAgentlist();
                            }

                            // Runs after every response with a non-null result list, including the
                            // final empty page. Any exception it throws is ignored.
                            try {
                                Log.e("getInactiveIds ", "Delete Inactive Ids called from Save Agents ");
                                InactiveIdCleaner.getInstance(TalvivikApplication.appContext).deleteInactiveIds();
                            } catch (Exception ex) {

                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Broadcasts result under the NOTIFICATION action with the RESULT extra.
     */
    private void publishResults(String result) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(RESULT, result);
        sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Each run starts from the first page.
                skip = 0;
                KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKey("lastversion");
                // With no stored key, the run starts from "0/" and does not store a version, so
                // later runs also start from "0/" until a key exists.
                if (keyStore == null) {
                    init = "0/";
                } else {
                    // Resume from the stored position only if the app version is unchanged
                    if (keyStore.getValue().equalsIgnoreCase(Util.getVersion(TalvivikApplication.appContext))) {
                        init = AgentStore.getInstance(TalvivikApplication.appContext).getLatestDate() + "/";
                    } else {
                        // A changed version forces a full download and stores the current version.
                        // With "1.2" stored and "1.3" running, this run uses "0/"; a later run on
                        // "1.3" resumes from the latest date.
                        init = "0/";
                        KeyStore k = new KeyStore("lastversion", Util.getVersion(TalvivikApplication.appContext), "lastversion");
                        KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKey(k);
                    }
                }
                downloadAgentlist();
            }
        });
    }
}
