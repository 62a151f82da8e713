package com.talvivik.offline.ui.MovieAssets;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

/**
 * Menu for get-later cards (status -3); only the sharedel item acts, and other items are ignored.
 */
final class DeleteButtonClickListener$1 implements PopupMenu.OnMenuItemClickListener {
    final DeleteButtonClickListener owner;

    DeleteButtonClickListener$1(DeleteButtonClickListener owner) {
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
                builder.setMessage("Are you sure want to delete the movie?").setCancelable(false).setPositiveButton("YES", new DeleteButtonClickListener$1$2(this)).setNegativeButton("NO", new DeleteButtonClickListener$1$1(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

        // Returns false for every item, reporting the click as not handled.
        return false;
    }
}
