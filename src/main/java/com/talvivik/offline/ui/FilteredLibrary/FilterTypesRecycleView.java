/*
 * A RecyclerView that shows the type filters in a two-column grid through its TypeFilterAdapter.
 * loadFilterTypes reuses the configuration cached in Util.appUpdates, which FilterLangRecycleView
 * may already have filled. Failing that, it parses the saved "save_config" value. The first
 * entry's type list is then passed to the adapter. Unlike the language view, there is no raw
 * resource fallback, so with no cached or saved config the grid stays empty.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.ui.AgentSearch.OnItemClickListener;
import com.talvivik.offline.ui.AgentSearch.RecyclerItemClickListener;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

public class FilterTypesRecycleView extends RecyclerView {

    private Handler handler;
    private GridLayoutManager layoutManager;
    private TypeFilterAdapter typeAdapter;
    /**
     * Eight fixed labels filled in initView.
     */
    ArrayList typeNames;

    public FilterTypesRecycleView(Context context) {
        super(context);
        initView();
    }

    public FilterTypesRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterTypesRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Shared by all three constructors so every creation path gets the same grid, adapter and
     * touch listener.
     */
    private void initView() {
        Provider.getInstance().register(this);
        handler = new Handler();
        // Two columns, vertical: eight types would fill four rows.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        typeAdapter = new TypeFilterAdapter(getContext());
        typeNames = new ArrayList();

        typeNames.add("Action");
        typeNames.add("Crime");
        typeNames.add("Thriller");
        typeNames.add("Comedy");
        typeNames.add("Fantasy");
        typeNames.add("Horror");
        typeNames.add("Romance");
        typeNames.add("Adventure");
        setAdapter(typeAdapter);
        // Item touches are routed to TypeItemClickListener.
        addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new TypeItemClickListener(this)));

    }


    public final void loadFilterTypes() {
        // The saved config is parsed only when the shared cache is null, and the result is kept
        // for both filter views.
        if (Util.appUpdates == null && UserService.retrieveConfig("save_config") != null){
           Util.appUpdates = AppupdateJson.getObjectArray(UserService.retrieveConfig("save_config"));
        }
        // A null or empty configuration, or one without types, leaves the adapter unchanged.
        if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
            if (Util.appUpdates.get(0).getFilters() != null && Util.appUpdates.get(0).getFilters().getType().size() > 0) {
                typeAdapter.loadTypes(Util.appUpdates.get(0).getFilters().getType());
            }
        }

    }

    public final TypeFilterAdapter getTypeAdapter() {
        return typeAdapter;
    }

    /**
     * Returns the typeAdapter field directly rather than the adapter stored by setAdapter.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return typeAdapter;
    }

    /**
     * Item click callback that keeps a reference to its view.
     */
    static final class TypeItemClickListener
        implements OnItemClickListener
    {

        TypeItemClickListener(FilterTypesRecycleView filtertypesrecycleview)
        {
            recycleView = filtertypesrecycleview;
        }

        @Override
        public final void onItemClick(int i)
        {
            recycleView.typeNames.size();
        }

        private final FilterTypesRecycleView recycleView;
    }
}
