/*
 * Handles the plain share popup menu. The shareasset item relabels itself with show_details in the
 * shared font, logs a 'popupAssetPage' impression when pendingId is set, and opens the movie
 * through onMovieClicked with Result.PLAY. The sharedel item asks for confirmation, routing YES to
 * ConfirmShareDeleteDialogListener and NO to CancelShareDialogListener.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Util;

final class ShareMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final ShareMenuClickListener parent;

    ShareMenuItemListener(ShareMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shareasset:
                // A row no longer in the list returns false before the title is changed.
                if (parent.position < 0 || parent.position >= parent.adapter.movies.size()) {
                    return false;
                }

                CharSequence shareAsset = parent.adapter.context.getString(R.string.show_details);
                SpannableStringBuilder shareAssetTitle = new SpannableStringBuilder(shareAsset);
                shareAssetTitle.setSpan(Util.fontDrukText_Medium, 0, shareAssetTitle.length(), 0);
                item.setTitle(shareAssetTitle);

                if (parent.adapter.pendingId != null) {

                    ALogger.impression(parent.adapter.movies.get(parent.position).getMediaId(), parent.adapter.movies.get(parent.position).getMediaTitle(), parent.adapter.movies.get(parent.position).getMediaDuration(),
                            "playlist@_@" + parent.adapter.pendingId,
                            "popupAssetPage");
                }

                parent.adapter.onMovieClicked(Result.PLAY, parent.position);
                break;

            // Deletion is confirmed first; nothing is removed until YES is pressed.
            case R.id.sharedel:
                if (parent.position < 0 || parent.position >= parent.adapter.movies.size()) {
                    return false;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(parent.adapter.context);
                // With setCancelable(false), only YES or NO closes the dialog.
                builder.setMessage("Are you sure want to delete the movie?")
                        .setCancelable(false)
                        .setPositiveButton("YES", new ConfirmShareDeleteDialogListener(this))
                        .setNegativeButton("NO", new CancelShareDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }

        // Both items fall through to false, reporting the click as not consumed.
        return false;

    }

}
