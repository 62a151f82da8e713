/*
 * Holds the title TextView and background LinearLayout of one filter_lang item and sets the
 * title's typeface to Util.fontSimplonBP_Regular once, when the holder is created, so binding only
 * has to change the text, colors and click listener.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

public final class FilterLangViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    LinearLayout background;

    public FilterLangViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.langName);
        title.setTypeface(Util.fontSimplonBP_Regular);
        background = (LinearLayout) itemView.findViewById(R.id.tubeBg);

    }

}
