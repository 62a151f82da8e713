/*
 * A RecyclerView that lays out the language chips in a two-column grid and owns its
 * FilterLangAdapter. loadFilterLanguages takes the configuration from Util.appUpdates or else from
 * the saved "save_config" value. If neither yields entries, it reads the bundled appupdate raw
 * resource and caches the parsed result in Util.appUpdates. The first configuration entry's
 * language list is then handed to the adapter. The view registers itself on the Provider bus
 * during setup.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.ui.AgentSearch.OnItemClickListener;
import com.talvivik.offline.ui.AgentSearch.RecyclerItemClickListener;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FilterLangRecycleView extends RecyclerView {

    private Handler handler;
    private GridLayoutManager layoutManager;
    private FilterLangAdapter langAdapter;
    /**
     * Six fixed labels filled in initView.
     */
    ArrayList languageNames;

    public FilterLangRecycleView(Context context) {
        super(context);
        initView();
    }

    public FilterLangRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterLangRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors call this, so the view gets the same setup whether built in code or
     * inflated from XML.
     */
    private void initView() {
        Provider.getInstance().register(this);
        handler = new Handler();
        // Two spans with vertical orientation put two chips in each row, e.g. six languages fill
        // three rows.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter the view's own size.
        setHasFixedSize(true);
        langAdapter = new FilterLangAdapter(getContext());
        languageNames = new ArrayList();

        languageNames.add("Hindi");
        languageNames.add("Hindi-South dubbed");
        languageNames.add("Bollywood");
        languageNames.add("Hindi-Hollywood");
        languageNames.add("Bhojpuri");
        languageNames.add("Marathi");

        setAdapter(langAdapter);
        // Item touches go to LanguageItemClickListener; the chips' own click listeners handle
        // selection.
        addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new LanguageItemClickListener(this)));

    }


    /**
     * Sources are tried in order: the cached Util.appUpdates, then the saved "save_config" value,
     * then the raw resource.
     */
    public final void loadFilterLanguages() {

        // The saved config is parsed only when nothing is cached, and the result goes into the
        // static field that FilterTypesRecycleView also reads.
        if (Util.appUpdates == null && UserService.retrieveConfig("save_config") != null){
            Util.appUpdates = AppupdateJson.getObjectArray(UserService.retrieveConfig("save_config"));
        }
        // When the cache has entries but no language filter, nothing is loaded and the raw
        // resource is not read.
        if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
            if (Util.appUpdates.get(0).getFilters() != null && Util.appUpdates.get(0).getFilters().getLanguage().size() > 0) {
                langAdapter.loadLanguages(Util.appUpdates.get(0).getFilters().getLanguage());
            }
        }else {

            // no stored config: fall back to the bundled raw resource
            BufferedReader reader = null;
            // Lines are appended without separators, so the JSON is parsed as one line.
            StringBuffer buf = new StringBuffer();
            try {
                reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.appupdate)));
                String mLine;
                while ((mLine = reader.readLine()) != null) {
                    buf.append(mLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The parsed fallback replaces the cache, so later calls here and in
            // FilterTypesRecycleView reuse it.
            Util.appUpdates = AppupdateJson.getObjectArray(buf.toString());
            if (Util.appUpdates.size() > 0 && Util.appUpdates.get(0).getFilters() != null && Util.appUpdates.get(0).getFilters().getLanguage().size() > 0) {
                langAdapter.loadLanguages(Util.appUpdates.get(0).getFilters().getLanguage());
            }

        }


    }


    public final FilterLangAdapter getLangAdapter() {
        return langAdapter;
    }

    /**
     * Returns the field directly, so callers get this adapter whatever was set through setAdapter.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return langAdapter;
    }

    /**
     * Item click callback that keeps a reference to its view.
     */
    static final class LanguageItemClickListener
        implements OnItemClickListener
    {

        LanguageItemClickListener(FilterLangRecycleView filterlangrecycleview)
        {
            recycleView = filterlangrecycleview;
        }

        @Override
        public final void onItemClick(int i)
        {
            recycleView.languageNames.size();
        }

        private final FilterLangRecycleView recycleView;
    }
}
