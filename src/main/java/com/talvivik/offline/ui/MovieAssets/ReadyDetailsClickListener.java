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
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;

final class ReadyDetailsClickListener implements View.OnClickListener {
    private MoreLikeAdapter adapter;
    private int position;

    ReadyDetailsClickListener(MoreLikeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Starts playback directly: the item is wrapped in a one-element list, serialised to JSON
     * under IntentKeys.MOVIE_JSON and posted as a StartPlayer event.
     */
    @Override
    public final void onClick(View view) {
        // The toast is shown first, so it appears even if a later step throws.
        Toast.makeText(adapter.context, "Please wait loading...", Toast.LENGTH_SHORT).show();
        ALogger.impression(adapter.movies.get(this.position).getMediaId(), adapter.movies.get(this.position).getMediaTitle(), adapter.movies.get(this.position).getMediaDuration(), "assets_more", "play");
        LayoutInflater.from(adapter.context);
        ArrayList<Result> list = new ArrayList<>();
        list.add(adapter.getItem(this.position));
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.MOVIE_JSON, MovieJson.createJsonString(list));
        Provider.getInstance().post(new StartPlayer(bundle));
    }
}
