/*
 * Forwards refresh requests to the ContentMainlayout given at construction. The library list is
 * rebuilt through refreshLibrary, while the my-shares list only has its adapter notified.
 */
package com.talvivik.offline.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.talvivik.offline.ui.ContentMainlayout;

/**
 * Reaches the home screen's two lists (library and my shares) for refreshes.
 */
public class AdapterHelper {
    private final ContentMainlayout contentMainlayout;

    public AdapterHelper(ContentMainlayout contentMainlayout) {
        this.contentMainlayout = contentMainlayout;
    }

    public RecyclerView.Adapter getLibraryAdapter() {
        return contentMainlayout.getLibraryAdapter();
    }

    /**
     * Refreshes the library first and then my shares. Both calls go through the same layout
     * object, so a caller needs no adapter references of its own.
     */
    public void notifyDataSetChanged() {
        notifyLibraryDataSetChanged();
        notifyMySharesDataSetChanged();
    }

    public void notifyMySharesDataSetChanged() {
        contentMainlayout.getMySharesAdapter().notifyDataSetChanged();
    }

    public void notifyLibraryDataSetChanged() {
        contentMainlayout.refreshLibrary();
    }
}
