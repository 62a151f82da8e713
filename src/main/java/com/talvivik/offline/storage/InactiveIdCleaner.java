/*
 * Finds the "inactiveagents" URL among the extras of the first update config and fetches it with
 * HttpSimpleService. On success it joins the returned agent ids with commas and passes them to
 * AgentStore.deleteAgents in one call. When no URL is found, or the request fails, it only logs.
 * As a singleton it keeps the Context from the first getInstance call, and the success callback
 * uses that Context.
 */
package com.talvivik.offline.storage;

import android.content.Context;

import com.talvivik.offline.api.movie.AgentIdResult;
import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.json.InactiveAgentResponseJson;
import com.talvivik.offline.model.Extra;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Removes agents the backend reports as inactive from AgentStore. The list comes from the config
 * extra of type "inactiveagents" ({"Result":[{"agent_id"}]}); without that extra nothing is done.
 */
public final class InactiveIdCleaner {
    private static InactiveIdCleaner instance;
    /**
     * Set once by the first getInstance call; the contexts of later calls are ignored.
     */
    private Context context;

    private InactiveIdCleaner(Context context) {
        this.context = context;
    }

    public static synchronized InactiveIdCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new InactiveIdCleaner(context);
        }
        return instance;
    }

    /**
     * Runs in the background: the request goes through HttpSimpleService's executor.
     */
    public void run() {
        deleteInactiveIds();
    }

    public void deleteInactiveIds() {
        String url = null;
        if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
            // Types are matched ignoring case, and the loop does not stop at a match, so the last
            // "inactiveagents" extra wins when there are several.
            for (Extra extra : Util.appUpdates.get(0).getExtra()) {
                if (extra.getType() != null && extra.getType().equalsIgnoreCase("inactiveagents")) {
                    url = extra.getUrl();
                }
            }
        }
        if (url == null) {
            Log.e("getInactiveIds", "no inactive agent url");
            return;
        }
        new HttpSimpleService().get(url, new HttpSimpleService.HttpResponse() {
            @Override
            public void OnSuccess(String json) {
                // The body is one object, and wrapping it in brackets lets the array parser read
                // it, e.g. {"Result":[{"agent_id":"7"}]} becomes a one-element list.
                ArrayList<InactiveAgentResponse> responses = InactiveAgentResponseJson.getObjectArray("[" + json + "]");
                if (responses == null || responses.size() == 0 || responses.get(0).getResult() == null) {
                    return;
                }
                StringBuilder ids = new StringBuilder();
                for (AgentIdResult result : responses.get(0).getResult()) {
                    // Entries with no agent_id are skipped, and commas go only between ids: ids 7,
                    // null, 9 give "7,9".
                    if (result.getAgent_id() == null) {
                        continue;
                    }
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(result.getAgent_id());
                }
                // When no usable id came back, AgentStore is not called at all.
                if (ids.length() > 0) {
                    AgentStore.getInstance(context).deleteAgents(ids.toString());
                }
            }

            @Override
            public void OnFail() {
                // A failed request is only logged; nothing here retries it.
                Log.e("getInactiveIds", "Server Fail");
            }
        });
    }
}
