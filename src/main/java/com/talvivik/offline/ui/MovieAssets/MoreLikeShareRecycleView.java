/*
 * Shows movie results as a horizontal row or a two-column grid and stays registered on the
 * Provider bus while attached, so a ShareUser event is answered with a ShareFile event carrying
 * the current items. Each constructor sets field defaults and then calls init, which creates a
 * MoreLikeShareAdapter, selects the horizontal layout and registers. The registered flag pairs
 * register and unregister across init, onAttachedToWindow and onDetachedFromWindow. setData,
 * setSourceName and initSendAdapter tell the adapter which list to subscribe to. resetAdapter and
 * initSendAdapter swap in a fresh adapter but leave items as it was.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.download.event.ShareUser;
import com.talvivik.offline.ui.adapter.WrapContentLinearLayoutManager;
import com.talvivik.offline.utils.Provider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MoreLikeShareRecycleView extends RecyclerView {
    private MoreLikeShareAdapter adapter;
    private final String category;
    private LinearLayoutManager layoutManager;
    private boolean registered;
    private ArrayList<Result> items;
    private int offset;
    private ArrayList<Result> pendingItems;
    private boolean sendEnabled;
    private int spanCount;
    private String sourceName;

    public MoreLikeShareRecycleView(Context context) {
        super(context);
        // Defaults are set before init, so registered is false when init checks it and sourceName
        // is the empty literal that setSourceName compares against.
        this.items = new ArrayList();
        this.category = "MOVIE";
        this.sendEnabled = false;
        this.registered = false;
        this.offset = 0;
        this.spanCount = 3;
        this.pendingItems = new ArrayList();
        this.sourceName = "";
        init();
    }

    public MoreLikeShareRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.items = new ArrayList();
        this.category = "MOVIE";
        this.sendEnabled = false;
        this.registered = false;
        this.offset = 0;
        this.spanCount = 3;
        this.pendingItems = new ArrayList();
        this.sourceName = "";
        init();
    }

    public MoreLikeShareRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.items = new ArrayList();
        this.category = "MOVIE";
        this.sendEnabled = false;
        this.registered = false;
        this.offset = 0;
        this.spanCount = 3;
        this.pendingItems = new ArrayList();
        this.sourceName = "";
        init();
    }

    /**
     * Builds a new one-element list holding the adapter's movie at position i, so an index of 4
     * yields a list with the fifth movie, and range checks are left to getMovie.
     */
    public final ArrayList<Result> itemsAt(int i) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.adapter.getMovie(i));
        return arrayList;
    }

    public final void init() {
        this.adapter = new MoreLikeShareAdapter(getContext());
        setAdapter(this.adapter);
        setLayoutType("HORIZONTAL");
        // This flag lets the first onAttachedToWindow skip registering the same view a second
        // time.
        if (!this.registered) {
            Provider.getInstance().register(this);
            this.registered = true;
        }
    }

    public final void setLayoutType(String layout) {
        setHasFixedSize(true);
        // Any string other than "HORIZONTAL" selects the vertical two-column grid, orientation 0
        // is horizontal, false means not reversed, and a null layout throws on equals.
        this.layoutManager = layout.equals("HORIZONTAL") ? new WrapContentLinearLayoutManager(getContext(), 0, false) : new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(this.layoutManager);
    }

    public final void setData(String pendingId, String sourceName, ArrayList<Result> arrayList) {
        // The name goes straight to the adapter and is not stored in sourceName, so a later
        // setSourceName call is still accepted.
        this.adapter.subscribeToList(sourceName);
        // A null pendingId leaves the adapter's current pending id unchanged.
        if (pendingId != null) {
            this.adapter.setPendingId(pendingId);
        }
        setItems(arrayList);
    }

    public final void setItems(ArrayList<Result> arrayList) {
        // A null list is stored as an empty one so getItemCount and shareFile work, but the
        // adapter still receives the original argument, null included.
        this.items = arrayList != null ? arrayList : new ArrayList<Result>();
        this.adapter.setMovies(arrayList);
    }

    public final void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
        if (this.adapter != null) {
            this.adapter.setOfflineMode(enabled);
        }
    }

    public final void resetAdapter() {
        // None of the earlier subscribeToList, setPendingId or setOfflineMode calls are repeated
        // on the new adapter, and items keeps the previous list.
        this.adapter = new MoreLikeShareAdapter(getContext());
        setAdapter(this.adapter);
    }

    // Only the first source name is kept; later calls are ignored.
    public final void setSourceName(String str) {
        // == compares references, which matches the "" literal assigned in the constructors
        // because literals are interned, whereas an empty string built at runtime would not match.
        if (this.sourceName == "") {
            this.sourceName = str;
            this.adapter.subscribeToList(str);
        }
    }

    public final void initSendAdapter() {
        this.adapter = new MoreLikeShareAdapter(getContext());
        this.adapter.subscribeToList("send");
        // this.adapter already points at the new adapter, so offline mode is set on it before it
        // is attached.
        setSendEnabled(true);
        setAdapter(this.adapter);
    }

    public final int getItemCount() {
        // The count comes from the items field, which after resetAdapter can differ from what the
        // adapter holds.
        return this.items.size();
    }

    public final ArrayList<Result> getItems() {
        return this.items;
    }

    public final MoreLikeShareAdapter getMoreLikeAdapter() {
        return this.adapter;
    }

    public final void clearItems() {
        // Only the list returned by getSelectedMovies is cleared, and items is left as it is.
        this.adapter.getSelectedMovies().clear();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores registration after a detach, while the first attach finds the flag already set
        // by init.
        if (!this.registered) {
            Provider.getInstance().register(this);
            this.registered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.registered) {
            Provider.getInstance().unregister(this);
            this.registered = false;
        }
    }

    @Subscribe
    public void shareFile(ShareUser shareUser) {
        // items is never null here because setItems replaces null with an empty list.
        Provider.getInstance().post(new ShareFile(this.items, shareUser.getClients()));
    }
}
