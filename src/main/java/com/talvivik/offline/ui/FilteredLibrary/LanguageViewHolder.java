/*
 * Holds one row of the filter option lists, with its name text and its tappable background; the
 * name's typeface is set once, when the holder is created.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

public final class LanguageViewHolder
        extends RecyclerView.ViewHolder {

    TextView nameText;

    LinearLayout backgroundLayout;
    public LanguageViewHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.langName);
        nameText.setTypeface(Util.fontSimplonBP_Regular);
        backgroundLayout=(LinearLayout)view.findViewById(R.id.tubeBg);

    }
}
