/*
 * Starts playback of the item at the position captured when this listener was created. It shows a
 * wait toast and wraps that one result in a list. The list is serialized as JSON under
 * IntentKeys.MOVIE_LIST in a Bundle, and a StartPlayer event carrying the bundle is posted through
 * Provider.
 */
package com.talvivik.offline.ui.DownloadList;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.IntentKeys;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.StartPlayer;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;

final class PlayClickListener implements View.OnClickListener {
    private DownloadListAdapter adapter;

    /**
     * This index into the adapter's results is fixed at construction, and the click reads whatever
     * item sits there at click time.
     */
    private int position;

    PlayClickListener(DownloadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(adapter.context, "Please wait loading...", Toast.LENGTH_SHORT).show();
        Log.e("PlayBtn ", "Clicked");

        // The player payload is always a list, even for a single movie.
        ArrayList<Result> data = new ArrayList<>();
        data.add(adapter.getResult(position));
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.MOVIE_LIST, MovieJson.createJsonString(data));

        Provider.getInstance().post(new StartPlayer(bundle));

    }
}
