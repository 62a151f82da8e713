/*
 * Carries out the YES answer of the delete confirmation opened from the plain share menu. Through
 * ShareMenuItemListener and its ShareMenuClickListener parent it resets the card to the
 * not-downloaded look, clears the download flag and status in the adapter list, and passes the
 * media id to DPojoHelper for removal.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

final class ConfirmShareDeleteDialogListener implements DialogInterface.OnClickListener {

    private ShareMenuItemListener listener;

    ConfirmShareDeleteDialogListener(ShareMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        listener.parent.holder.centreRing.setVisibility(View.VISIBLE);
        listener.parent.holder.downloadButton.setImageResource(R.drawable.ic_download_24dp);
        listener.parent.holder.downloadProgress.setVisibility(View.INVISIBLE);
        listener.parent.holder.movieDetails.loadingIndicator.setVisibility(View.INVISIBLE);
        listener.parent.holder.movieDetails.progressText.setVisibility(View.INVISIBLE);
        listener.parent.holder.movieDetails.progressText.setText("0%");
        // Unlike the get-later variant, the status view is set GONE so it takes no space, and the
        // menu button is hidden as well.
        listener.parent.holder.movieDetails.statusView.setVisibility(View.GONE);
        listener.parent.holder.movieDetails.menuButton.setVisibility(View.INVISIBLE);
        listener.parent.adapter.movies.get(listener.parent.position).setDownload(false);
        listener.parent.adapter.movies.get(listener.parent.position).setStatus(Result.NONE);
        ArrayList<com.talvivik.offline.model.DPojo> itemsToDelete = new ArrayList<>();
        // Removal takes a list; here it holds one DPojo pairing the media id with -1.
        itemsToDelete.add(new com.talvivik.offline.model.DPojo(listener.parent.adapter.movies.get(listener.parent.position).getMediaId(), -1));
        com.talvivik.offline.utils.DPojoHelper.getInstance().remove(itemsToDelete);
        Toast.makeText(listener.parent.adapter.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
    }

}
