/*
 * Binds one playlist row view: it finds the heading text and the child movie list and initialises
 * the child list once, at creation. It also styles the heading in code, so every row gets the same
 * heading look whatever the layout file sets.
 */
package com.talvivik.offline.playList;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.ui.MovieAssets.MoreLikeShareRecycleView;
import com.talvivik.offline.utils.Util;

public final class PlaylistGroupViewHolder extends RecyclerView.ViewHolder {

    MoreLikeShareRecycleView childRecyclerView;
    TextView headingView;

    public PlaylistGroupViewHolder(View itemView){
        super(itemView);
        childRecyclerView=(MoreLikeShareRecycleView)itemView.findViewById(R.id.child_recycleview);
        childRecyclerView.init();
        headingView= (TextView) itemView.findViewById(R.id.headingText);
        LinearLayout.LayoutParams textParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 33 left, 20 top, 5 right, 15 bottom.
        textParams.setMargins(33,20,5,15);
        headingView.setLayoutParams(textParams);
        headingView.setTextSize(17);
        headingView.setTextColor(itemView.getResources().getColor(R.color.white));
        headingView.setTypeface(Util.fontSimplonBP_Regular);
    }
}
