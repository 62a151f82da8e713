package com.talvivik.offline.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.service.DownloadAgentListService;
import com.talvivik.offline.core.service.DownloadContentService;
import com.talvivik.offline.core.service.DownloadPlaylistService;
import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.AgentListEvent;
import com.talvivik.offline.download.event.ApiLoadEvent;
import com.talvivik.offline.download.event.DownloadContentServiceEvent;
import com.talvivik.offline.download.event.PlayListEvent;
import com.talvivik.offline.download.event.UpdateHome;
import com.talvivik.offline.json.AgentJson;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.storage.AgentStore;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * The catalogue: starts the three download services (movies, playlists, agents) and, when this
 * phone is joined to another phone's hotspot, loads the lists from that phone's WebServer instead.
 */
public final class ApiClient {
    /**
     * Set when the backend could not be reached (DownloadPlaylistService), so lists come from a peer.
     */
    public static boolean offlineMode = false;
    private static ApiClient instance;
    private static final int TAKE = 10;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * First load, with nothing stored yet: playlists, movies and agents.
     */
    public void loadData() {
        startPlaylistService();
        startContentService();
        startAgentListService();
    }

    /**
     * Later starts: the same three services; each asks only for what changed since the last run.
     */
    public void refreshData() {
        loadData();
    }

    /**
     * After the home playlists are shown with a network (GetDatabasePlaylistService): the agent
     * list. The movie list is not started here: its end posts PlayListDataUpdateEvent, which can
     * reload the home playlists and so come back here.
     */
    public void sync() {
        startAgentListService();
    }

    /**
     * On a BackgroundCall event.
     */
    public void call() {
        refreshData();
    }

    /**
     * The movie list has been loaded: screens redraw the library, the home recounts its movies,
     * pending downloads restart.
     */
    public void refresh() {
        Provider.getInstance().post(new ApiLoadEvent());
        Provider.getInstance().post(new UpdateHome());
        Provider.getInstance().post(new DownloadContentServiceEvent());
    }

    /**
     * Loads "movielist", "playlist" or "agentlist" from the peer phone (UserService.serverIP).
     * Without a peer nothing is done.
     */
    public void requestData(String type) {
        if (!Util.checkWifiPeer()) {
            Log.e("ApiClient", "no peer for " + type);
            return;
        }
        if (type.equalsIgnoreCase("movielist")) {
            requestMovies(0);
        } else if (type.equalsIgnoreCase("playlist")) {
            new HttpSimpleService().get(UserService.serverIP, "playlist", new HttpSimpleService.HttpResponse() {
                @Override
                public void OnSuccess(String json) {
                    Util.savePlayListToJson(json);
                    Provider.getInstance().post(new PlayListEvent());
                }

                @Override
                public void OnFail() {
                    Log.e("ApiClient", "peer playlist failed");
                }
            });
        } else if (type.equalsIgnoreCase("agentlist")) {
            String date = AgentStore.getInstance(TalvivikApplication.appContext).getLatestDate();
            new HttpSimpleService().get(UserService.serverIP, "agentlist/date=" + date, new HttpSimpleService.HttpResponse() {
                @Override
                public void OnSuccess(String json) {
                    ArrayList<com.talvivik.offline.api.agent.Result> agents = AgentJson.getObjectArray(json);
                    if (agents != null && agents.size() > 0) {
                        AgentStore.getInstance(TalvivikApplication.appContext).saveAgents(agents);
                        Provider.getInstance().post(new AgentListEvent());
                    }
                }

                @Override
                public void OnFail() {
                    Log.e("ApiClient", "peer agentlist failed");
                }
            });
        }
    }

    /**
     * The backend failed for this list: it is asked of the peer, if there is one.
     */
    public void reportFailure(String type) {
        requestData(type);
    }

    /**
     * Pages the peer's movie list, TAKE at a time, until a page comes back empty.
     */
    private void requestMovies(final int skip) {
        new HttpSimpleService().get(UserService.serverIP, "movielist/" + skip + "/" + TAKE, new HttpSimpleService.HttpResponse() {
            @Override
            public void OnSuccess(String json) {
                ArrayList<Result> movies = MovieJson.getObjectArray(json);
                if (movies != null && movies.size() > 0) {
                    MovieDatabase.getInstance(TalvivikApplication.appContext).saveMovies(movies);
                    requestMovies(skip + TAKE);
                } else {
                    refresh();
                }
            }

            @Override
            public void OnFail() {
                refresh();
            }
        });
    }

    private void startContentService() {
        Context context = TalvivikApplication.appContext;
        context.startService(new Intent(context, DownloadContentService.class));
    }

    /**
     * From API 26 a background start can be refused, so this one is started as a foreground service.
     */
    private void startPlaylistService() {
        Context context = TalvivikApplication.appContext;
        Intent intent = new Intent(context, DownloadPlaylistService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(context, intent);
            return;
        }
        context.startService(intent);
    }

    private void startAgentListService() {
        Context context = TalvivikApplication.appContext;
        context.startService(new Intent(context, DownloadAgentListService.class));
    }
}
