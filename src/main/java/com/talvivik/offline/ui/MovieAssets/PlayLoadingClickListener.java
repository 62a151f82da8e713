/*
 * Handles a tap on a card that is still loading. For a row in the list it shows a wait toast, logs
 * a 'play' impression when pendingId is set, and posts StartPlayer on the Provider bus directly
 * instead of going through adapter.onMovieClicked.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.IntentKeys;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.StartPlayer;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.utils.ALogger;

import java.util.ArrayList;

final class PlayLoadingClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    PlayLoadingClickListener(MoreLikeShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (position >= 0 && position < adapter.movies.size()) {
            Toast.makeText(adapter.context, "Please wait loading...", Toast.LENGTH_SHORT).show();

            if (adapter.pendingId != null) {
                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                        "playlist@_@" + adapter.pendingId,
                        "play");
            }

            LayoutInflater inflater = LayoutInflater.from(adapter.context);
            // The bundle holds a one-element list from getMovie(position), serialized to JSON
            // under MOVIES_JSON, the same format GetLaterClickListener uses to start playback.
            ArrayList<Result> movies = new ArrayList<Result>();
            movies.add(adapter.getMovie(position));
            Bundle b = new Bundle();
            b.putString(IntentKeys.MOVIES_JSON, MovieJson.createJsonString(movies));
            com.talvivik.offline.utils.Provider.getInstance().post(new StartPlayer(b));
        }
    }

}
