package com.talvivik.offline.ui.MovieAssets;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Util;

/**
 * Menu for all other cards: sharedel asks before removing the movie, shareasset logs an impression
 * and opens the details, and other items do nothing.
 */
final class DeleteButtonClickListener$2 implements PopupMenu.OnMenuItemClickListener {
    final DeleteButtonClickListener owner;

    DeleteButtonClickListener$2(DeleteButtonClickListener owner) {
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
                            new DeleteButtonClickListener$2$2(this)).setNegativeButton("NO", new DeleteButtonClickListener$2$1(this));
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
