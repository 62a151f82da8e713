/*
 * Selects the tapped movie for sending from a second tap target, with the same steps as
 * SelectImageClickListener: bound-row check, 'imagetap' impression when pendingId is set, size
 * limit, then Result.SELECT to adapter.onMovieClicked.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Util;

final class SelectImageSecondClickListener implements View.OnClickListener {

    private MoreLikeShareAdapter adapter;
    private int position;

    SelectImageSecondClickListener(MoreLikeShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (position >= 0 && position < adapter.movies.size()) {
            if (adapter.pendingId != null) {
                ALogger.impression(adapter.movies.get(position).getMediaId(), adapter.movies.get(position).getMediaTitle(), adapter.movies.get(position).getMediaDuration(),
                        "playlist@_@" + adapter.pendingId,
                        "imagetap");

            }

            // Example: with 8 movies already selected the send_max_files toast appears and nothing
            // is selected; with 7, SELECT is still passed on.
            if (Util.selectedMovies.size() > 7) {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.send_max_files), Toast.LENGTH_SHORT).show();
                return;
            }

            adapter.onMovieClicked(Result.SELECT, position);
        }
    }

}
