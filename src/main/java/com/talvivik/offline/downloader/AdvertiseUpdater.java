package com.talvivik.offline.downloader;

import task.TaskRequest;

import com.talvivik.offline.api.task.ApiClient;
import com.talvivik.offline.api.task.TaskManager;
import com.talvivik.offline.log.util.Md5Util;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Lazily created singleton that sends one request, tagged "advertiseapi", through ApiClient. The
 * URL joins the campaign-listing base of the first Util.appUpdates entry, an MD5 of Util.MD5
 * followed by "0/0/10", and the same path "/0/0/10". The success callback only logs a non-empty
 * response under the "camp2" tag. Failure, cancellation and no-network do nothing, and this class
 * never reads url or maxdate.
 */
public class AdvertiseUpdater {
    public static AdvertiseUpdater advertiseUpdater;
    private String url = null;
    private String maxdate = null;

    public static AdvertiseUpdater getInstance() {
        if (advertiseUpdater == null) {
            advertiseUpdater = new AdvertiseUpdater();
        }
        return advertiseUpdater;
    }

    public void update() {

        ArrayList<TaskRequest> requestArrayList = new ArrayList<>();

        // Util.appUpdates must hold at least one entry, or get(0) throws before any request is
        // sent.
        TaskRequest t = new TaskRequest("advertiseapi", Util.appUpdates.get(0).getCampaignlisting() + "/" + Md5Util.md5(Util.MD5 + "0/0/10") + "/0/0/10");
        requestArrayList.add(t);
        ApiClient apiClient = new ApiClient();
        apiClient.execute(requestArrayList, new TaskManager<TaskRequest>() {

            public void noNetwork() {

            }

            @Override
            public String success(TaskRequest taskrequest) {
                if (taskrequest != null) {
                    String responseString = taskrequest.getResponse();
                    if (responseString != null && responseString.length() != 0) {
                        Log.e("camp2", responseString);
                    }

                }
                // Returns null in every case, including a null or empty response.
                return null;
            }

            @Override
            public void cancelAll(ArrayList<TaskRequest> taskRequests) {

            }

            @Override
            public String failure(TaskRequest taskrequest) {
                return null;
            }
        });
    }
}
