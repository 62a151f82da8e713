/*
 * Carries out the YES answer of the delete confirmation opened from the get-later popup menu. It
 * reaches the card through GetLaterShareMenuItemListener and its ShareMenuClickListener parent. It
 * resets the ring, button icon and progress views, clears the movie's download flag and status in
 * the adapter list, and asks DPojoHelper to remove the stored media.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

final class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {

    private GetLaterShareMenuItemListener listener;

    ConfirmDeleteDialogListener(GetLaterShareMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog is dismissed before the card is reset, so it is already gone if a later step
        // throws.
        dialog.dismiss();
        listener.parent.holder.centreRing.setVisibility(View.VISIBLE);
        listener.parent.holder.downloadButton.setImageResource(R.drawable.ic_download_24dp);
        listener.parent.holder.downloadProgress.setVisibility(View.INVISIBLE);
        listener.parent.holder.movieDetails.loadingIndicator.setVisibility(View.INVISIBLE);
        listener.parent.holder.movieDetails.progressText.setVisibility(View.INVISIBLE);
        listener.parent.holder.movieDetails.statusView.setVisibility(View.INVISIBLE);
        listener.parent.holder.movieDetails.progressText.setText("0%");
        // The row was checked against the list size when the menu item was picked, not when YES is
        // pressed.
        listener.parent.adapter.movies.get(listener.parent.position).setDownload(false);
        listener.parent.adapter.movies.get(listener.parent.position).setStatus(Result.NONE);
        ArrayList<com.talvivik.offline.model.DPojo> itemsToDelete = new ArrayList<>();
        itemsToDelete.add(new com.talvivik.offline.model.DPojo(listener.parent.adapter.movies.get(listener.parent.position).getMediaId(), -1));
        com.talvivik.offline.utils.DPojoHelper.getInstance().remove(itemsToDelete);
        Toast.makeText(listener.parent.adapter.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
    }

}
