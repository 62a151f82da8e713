package com.talvivik.offline.ui.FilteredLibrary;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.model.Language;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for language chips. languages and states are parallel lists: states.get(i) is "true" or
 * "false" for languages.get(i).
 */
public final class FilterLangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Language> languages = new ArrayList<>();
    Context context;
    /**
     * Holds the strings "true" and "false", not booleans. Binding and click handling compare
     * against these literals.
     */
    ArrayList<String> states;
    private Handler handler;

    public FilterLangAdapter(Context context) {
        this.context = context;
        handler = new Handler();
        languages = new ArrayList<>();
        states = new ArrayList<>();
        Provider.getInstance().register(this);
    }

    public ArrayList<String> getStates() {
        return states;
    }

    /**
     * Replaces the language list and appends one state per model from its saved value. A missing
     * value means unselected; any saved value containing "true" means selected. A null list leaves
     * languages empty.
     */
    public void loadLanguages(List<Language> models) {
        languages.clear();
        if (models != null) {
            languages.addAll(models);
            for (int i = 0; i < models.size(); i++) {
                if (UserService.retrieveLangState(models.get(i).getKey()) == null) {
                    states.add("false");
                    Log.e("FilterLangAdapter ", "state null ");
                } else {
                    Log.e("FilterLangAdapter ", "state not null " + UserService.retrieveLangState(models.get(i).getKey()));
                    if (UserService.retrieveLangState(models.get(i).getKey()).contains("true")) {
                        states.add("true");
                    } else {
                        states.add("false");
                    }
                }
            }
        }
        handler.post(new FilterLangAdapter$1(this));


    }


    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((FilterLangViewHolder) holder).title.setText(languages.get(position).getTitle());
        ((FilterLangViewHolder) holder).background.setOnClickListener(new FilterLangAdapter$2(this, position));
        Log.e("FilterLangAdapter ", "State " + states.get(position));
        // Selected rows get the filled background and white text; the others get the bordered
        // background and black text.
        if (states.get(position).equals("true")) {
            ((FilterLangViewHolder) holder).background.setBackgroundResource(R.drawable.tubeblackfill_btn);
            ((FilterLangViewHolder) holder).title.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            ((FilterLangViewHolder) holder).background.setBackgroundResource(R.drawable.tubeblackborder_btn);
            ((FilterLangViewHolder) holder).title.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // attachToRoot is false because RecyclerView attaches the item view itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_lang, parent, false);

        return new com.talvivik.offline.ui.FilteredLibrary.FilterLangViewHolder(itemView);
    }
}
