package com.talvivik.offline.ui.MovieAssets;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.talvivik.offline.R;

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
        if (adapter.movies.size() > this.position && adapter.movies.get(this.position).getStatus() == -3) {
            menu = new PopupMenu(adapter.context, holder.movieDetails.menuAnchor);
            menu.inflate(R.menu.getlater_share_menu);
            menu.setOnMenuItemClickListener(new DeleteButtonClickListener$1(this));
        } else {
            menu = new PopupMenu(adapter.context, holder.movieDetails.menuAnchor);
            menu.inflate(R.menu.share_menu);
            menu.setOnMenuItemClickListener(new DeleteButtonClickListener$2(this));
        }

        menu.show();
    }
}
