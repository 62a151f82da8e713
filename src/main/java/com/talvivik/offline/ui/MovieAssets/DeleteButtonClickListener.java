package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Chooses the popup menu by status: -3 gets the get-later menu, and anything else, including an
 * out-of-range position, gets the share menu.
 */
final class DeleteButtonClickListener implements View.OnClickListener {
    final MoreLikeAdapter adapter;
    final int position;
    final MovieCardHolder holder;

    DeleteButtonClickListener(MoreLikeAdapter adapter, int position, MovieCardHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu menu;
        if (adapter.movies.size() > this.position && adapter.movies.get(this.position).getStatus() == Result.GET_LATER_AVAILABLE) {
            menu = new PopupMenu(adapter.context, holder.movieDetails.menuAnchor);
            menu.inflate(R.menu.getlater_share_menu);
            menu.setOnMenuItemClickListener(new GetLaterMenuItemClickListener(this));
        } else {
            menu = new PopupMenu(adapter.context, holder.movieDetails.menuAnchor);
            menu.inflate(R.menu.share_menu);
            menu.setOnMenuItemClickListener(new ShareMenuItemClickListener(this));
        }

        menu.show();
    }

    /**
     * Menu for get-later cards (status -3); only the sharedel item acts, and other items are ignored.
     */
    static final class GetLaterMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        final DeleteButtonClickListener owner;

        GetLaterMenuItemClickListener(DeleteButtonClickListener owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.sharedel) {
                // An out-of-range position opens no dialog.
                if (owner.position >= 0 && owner.position < owner.adapter.movies.size()) {
                    SpannableStringBuilder title = new SpannableStringBuilder(owner.adapter.context.getString(R.string.remove_auto_download));
                    title.setSpan(Util.fontDrukText_Medium, 0, title.length(), 0);
                    item.setTitle(title);

                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.adapter.context);
                    builder.setMessage("Are you sure want to delete the movie?").setCancelable(false).setPositiveButton("YES", new GetLaterRemoveConfirmClickListener(this)).setNegativeButton("NO", new GetLaterRemoveCancelClickListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            // Returns false for every item, reporting the click as not handled.
            return false;
        }
    }

    static final class GetLaterRemoveCancelClickListener implements DialogInterface.OnClickListener {
        private GetLaterMenuItemClickListener owner;

        GetLaterRemoveCancelClickListener(GetLaterMenuItemClickListener owner) {
            this.owner = owner;
        }

        /**
         * NO only cancels the dialog and leaves the movie unchanged.
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    static final class GetLaterRemoveConfirmClickListener implements DialogInterface.OnClickListener {
        private GetLaterMenuItemClickListener owner;

        GetLaterRemoveConfirmClickListener(GetLaterMenuItemClickListener owner) {
            this.owner = owner;
        }

        /**
         * YES removes a get-later movie: the card returns to the plain download button, the status
         * becomes -1, the download flag is cleared, and its DPojo entry is removed.
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            owner.owner.holder.centreRing.setVisibility(View.VISIBLE);
            owner.owner.holder.downloadButton.setImageResource(R.drawable.ic_download_24dp);
            owner.owner.holder.downloadProgress.setVisibility(View.INVISIBLE);
            owner.owner.holder.movieDetails.spinner.setVisibility(View.INVISIBLE);
            owner.owner.holder.movieDetails.percentText.setVisibility(View.INVISIBLE);
            owner.owner.holder.movieDetails.tick.setVisibility(View.INVISIBLE);
            owner.owner.holder.movieDetails.percentText.setText("0%");
            // Uses the position bound when the menu was built, without re-checking it here.
            owner.owner.adapter.movies.get(owner.owner.position).setDownload(false);
            owner.owner.adapter.movies.get(owner.owner.position).setStatus(Result.NONE);
            ArrayList<DPojo> list = new ArrayList<>();
            DPojo pojo = new DPojo(owner.owner.adapter.movies.get(owner.owner.position).getMediaId(), -1);
            list.add(pojo);
            DPojoHelper.getInstance().remove(list);
            Toast.makeText(owner.owner.adapter.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Menu for all other cards: sharedel asks before removing the movie, shareasset logs an impression
     * and opens the details, and other items do nothing.
     */
    static final class ShareMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        final DeleteButtonClickListener owner;

        ShareMenuItemClickListener(DeleteButtonClickListener owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            // Before acting, the item's title is replaced with text styled by Util.fontDrukText_Medium
            // over its whole length.
            if (itemId != R.id.shareasset) {
                if (itemId == R.id.sharedel) {
                    if (owner.position >= 0 && owner.position < owner.adapter.movies.size()) {
                        SpannableStringBuilder title = new SpannableStringBuilder(owner.adapter.context.getString(R.string.remove_device));
                        title.setSpan(Util.fontDrukText_Medium, 0, title.length(), 0);
                        item.setTitle(title);

                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.adapter.context);
                        builder.setMessage("Are you sure want to delete the movie?").setCancelable(false).setPositiveButton("YES",
                                new DeviceRemoveConfirmClickListener(this)).setNegativeButton("NO", new DeviceRemoveCancelClickListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            } else {
                if (owner.position >= 0 && owner.position < owner.adapter.movies.size()) {
                    SpannableStringBuilder title = new SpannableStringBuilder(owner.adapter.context.getString(R.string.show_details));
                    title.setSpan(Util.fontDrukText_Medium, 0, title.length(), 0);
                    item.setTitle(title);
                    ALogger.impression(owner.adapter.movies.get(owner.position).getMediaId(), owner.adapter.movies.get(owner.position).getMediaTitle(), owner.adapter.movies.get(owner.position).getMediaDuration(), "assets_more", "popupAssetPage");
                    owner.adapter.onItemClick(Result.PLAY, owner.position);
                }
            }

            // Always false, like the get-later menu.
            return false;
        }
    }

    static final class DeviceRemoveCancelClickListener implements DialogInterface.OnClickListener {
        private ShareMenuItemClickListener owner;

        DeviceRemoveCancelClickListener(ShareMenuItemClickListener owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // NO only cancels the dialog and leaves the movie unchanged.
            dialog.cancel();
        }
    }

    static final class DeviceRemoveConfirmClickListener implements DialogInterface.OnClickListener {
        private ShareMenuItemClickListener owner;

        DeviceRemoveConfirmClickListener(ShareMenuItemClickListener owner) {
            this.owner = owner;
        }

        /**
         * YES removes the movie from the device: the same reset as the get-later removal, but the tick
         * is GONE and the menu anchor is hidden.
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            owner.owner.holder.centreRing.setVisibility(View.VISIBLE);
            owner.owner.holder.downloadButton.setImageResource(R.drawable.ic_download_24dp);
            owner.owner.holder.downloadProgress.setVisibility(View.INVISIBLE);
            owner.owner.holder.movieDetails.spinner.setVisibility(View.INVISIBLE);
            owner.owner.holder.movieDetails.percentText.setVisibility(View.INVISIBLE);
            owner.owner.holder.movieDetails.percentText.setText("0%");
            owner.owner.holder.movieDetails.tick.setVisibility(View.GONE);
            owner.owner.holder.movieDetails.menuAnchor.setVisibility(View.INVISIBLE);
            // Status -1 with the download flag cleared means the next tap on the download button
            // starts a download again.
            owner.owner.adapter.movies.get(owner.owner.position).setDownload(false);
            owner.owner.adapter.movies.get(owner.owner.position).setStatus(Result.NONE);
            ArrayList<DPojo> list = new ArrayList<>();
            DPojo pojo = new DPojo(owner.owner.adapter.movies.get(owner.owner.position).getMediaId(), -1);
            list.add(pojo);
            DPojoHelper.getInstance().remove(list);
            Toast.makeText(owner.owner.adapter.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
        }
    }
}
