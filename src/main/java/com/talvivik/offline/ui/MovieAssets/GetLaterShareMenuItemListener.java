/*
 * Handles the popup menu that ShareMenuClickListener opens for movies with status -3. Choosing
 * sharedel relabels that item with remove_auto_download in the shared font and opens a YES/NO
 * confirmation routed to ConfirmDeleteDialogListener and CancelDeleteDialogListener.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

final class GetLaterShareMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The dialog listeners reach adapter, holder and row through this field.
     */
    final ShareMenuClickListener parent;

    GetLaterShareMenuItemListener(ShareMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sharedel:
                // A row no longer in the list returns false before any dialog is built.
                if (parent.position < 0 || parent.position >= parent.adapter.movies.size()) {
                    return false;
                }

                CharSequence sharedDelTitle = parent.adapter.context.getString(R.string.remove_auto_download);
                SpannableStringBuilder removeAutoDownload = new SpannableStringBuilder(sharedDelTitle);
                removeAutoDownload.setSpan(Util.fontDrukText_Medium, 0, removeAutoDownload.length(), 0);
                item.setTitle(removeAutoDownload);

                AlertDialog.Builder builder_getlater = new AlertDialog.Builder(parent.adapter.context);
                // Not cancelable, so back or an outside tap cannot dismiss it; only YES or NO
                // closes it.
                builder_getlater.setMessage("Are you sure want to delete the movie?")
                        .setCancelable(false)
                        .setPositiveButton("YES", new ConfirmDeleteDialogListener(this))
                        .setNegativeButton("NO", new CancelDeleteDialogListener(this));
                AlertDialog alert = builder_getlater.create();
                alert.show();
                break;
        }

        // False is returned for every item, handled or not.
        return false;
    }

}
