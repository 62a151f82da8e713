package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.download.event.SharePlayMovie;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;

final class OfflineButtonClickListener implements View.OnClickListener {
    private MoreLikeAdapter adapter;
    private int position;

    OfflineButtonClickListener(MoreLikeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Shares one movie by posting a single-element list as a SharePlayMovie event; no impression
     * is logged here.
     */
    @Override
    public final void onClick(View v) {
        ArrayList list = new ArrayList();
        list.add(adapter.movies.get(this.position));
        Provider.getInstance().post(new SharePlayMovie(list));
    }
}
