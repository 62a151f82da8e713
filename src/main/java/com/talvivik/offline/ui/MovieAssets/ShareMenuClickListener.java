/*
 * Opens a card's overflow menu anchored on the menu button, picking it by status: -3 gets
 * getlater_share_menu with GetLaterShareMenuItemListener, anything else share_menu with
 * ShareMenuItemListener.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.talvivik.offline.R;

final class ShareMenuClickListener implements View.OnClickListener {

    final int position;
    final MoreLikeShareAdapter adapter;
    /**
     * The item listeners and their dialog listeners reach the adapter, holder and row through
     * these fields.
     */
    final MovieCardTransHolder holder;

    ShareMenuClickListener(MoreLikeShareAdapter adapter, int position, MovieCardTransHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // A row past the end of the list counts as status 0 and so gets the plain share menu.
        int status = adapter.movies.size() > position ? adapter.movies.get(position).getStatus() : 0;
        PopupMenu menu;
        PopupMenu.OnMenuItemClickListener listener;

        if (adapter.movies.size() > position && status == -3) {
            menu = new PopupMenu(adapter.context, holder.movieDetails.menuButton);
            menu.inflate(R.menu.getlater_share_menu);
            listener = new GetLaterShareMenuItemListener(this);
        } else {
            menu = new PopupMenu(adapter.context, holder.movieDetails.menuButton);
            menu.inflate(R.menu.share_menu);
            listener = new ShareMenuItemListener(this);
        }

        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }

}
