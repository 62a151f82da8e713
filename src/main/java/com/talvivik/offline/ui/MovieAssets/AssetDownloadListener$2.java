package com.talvivik.offline.ui.MovieAssets;

import android.view.View;

import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.utils.Provider;

/**
 * Status change: marks the movie -2, hides the spinner, refreshes the row and posts ShowHome; ids
 * with no entry in positionByMediaId are ignored.
 */
final class AssetDownloadListener$2 implements Runnable {
    final String movieId;
    final AssetDownloadListener owner;

    AssetDownloadListener$2(AssetDownloadListener owner, String movieId) {
        this.owner = owner;
        this.movieId = movieId;
    }

    @Override
    public final void run() {
        if (owner.adapter.positionByMediaId.containsKey(this.movieId)) {
            // The row is looked up by media id, so it may differ from the position this holder was
            // bound to.
            int position = owner.adapter.positionByMediaId.get(this.movieId);

            if(position >= 0 && position < owner.adapter.movies.size()){
                owner.adapter.movies.get(position).setStatus(-2);
            }

            owner.holder.movieDetails.spinner.setVisibility(View.INVISIBLE);

            try {
                // The player update runs 100 ms later and reads the -2 status set above.
                owner.adapter.handler.postDelayed(new AssetDownloadListener$2$1(this, position), 100);
            }catch (Exception e){
                e.printStackTrace();
            }

            owner.adapter.notifyItemChanged(position);
            Provider.getInstance().post(new ShowHome());
        }
    }
}
