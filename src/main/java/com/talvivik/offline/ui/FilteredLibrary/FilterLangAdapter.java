/*
 * Shows the language filters as toggleable chips. loadLanguages fills the language list and
 * appends a "true"/"false" flag per language from UserService, then queues a redraw through the
 * Handler. onBindViewHolder paints each chip filled or outlined from the flag at its position. A
 * tap on a chip flips that flag, posts a RemoveStr or CombineStr event with option "LANG" on the
 * Provider bus, saves the new state and redraws that chip. No more than three chips may be
 * selected at once.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.CombineStr;
import com.talvivik.offline.download.event.RemoveStr;
import com.talvivik.offline.model.Language;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;
import java.util.List;

public final class FilterLangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Languages shown in the grid, indexed by adapter position; replaced on each loadLanguages
     * call.
     */
    ArrayList<Language> languages = new ArrayList<>();
    Context context;
    /**
     * Selection flags stored as the strings "true" or "false", read by position when binding and
     * when handling a tap.
     */
    ArrayList<String> states;
    private Handler handler;

    /**
     * The Handler created here is bound to the Looper of the thread that builds the adapter, so
     * the redraws it queues run on that thread.
     */
    public FilterLangAdapter(Context context) {
        this.context = context;
        handler = new Handler();
        languages = new ArrayList<>();
        states = new ArrayList<>();
        Provider.getInstance().register(this);
    }

    /**
     * Returns the list the adapter itself changes, so callers see every toggle made by a tap.
     */
    public ArrayList<String> getStates() {
        return states;
    }

    /**
     * A null list only clears the languages; a non-null list is copied and one flag is appended
     * per model, e.g. stored null gives "false", stored "true" gives "true", stored "false" gives
     * "false".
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
                    // Any stored value containing "true" counts as selected, not only an exact
                    // match.
                    if (UserService.retrieveLangState(models.get(i).getKey()).contains("true")) {
                        states.add("true");
                    } else {
                        states.add("false");
                    }
                }
            }
        }
        // The change notice is posted rather than called, so it runs later on the Handler's thread
        // and not inside this call.
        handler.post(new DataSetChangeNotifier(this));


    }


    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((FilterLangViewHolder) holder).title.setText(languages.get(position).getTitle());
        ((FilterLangViewHolder) holder).background.setOnClickListener(new LanguageChipClickListener(this, position));
        Log.e("FilterLangAdapter ", "State " + states.get(position));
        // A selected chip gets the filled background with white text; any other flag gets the
        // bordered background with black text.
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
        // attachToRoot is false because the RecyclerView adds the item view itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_lang, parent, false);

        return new com.talvivik.offline.ui.FilteredLibrary.FilterLangViewHolder(itemView);
    }

    /**
     * Runnable that lets the Handler call notifyDataSetChanged on the adapter.
     */
    static final class DataSetChangeNotifier
        implements Runnable
    {

        DataSetChangeNotifier(FilterLangAdapter filterlangadapter)
        {
            adapter = filterlangadapter;
        }

        public final void run()
        {
            adapter.notifyDataSetChanged();
        }

        private final FilterLangAdapter adapter;
    }

    /**
     * Tap handler for one chip; the position is fixed when the chip is bound.
     */
    static final class LanguageChipClickListener
        implements android.view.View.OnClickListener
    {

        LanguageChipClickListener(FilterLangAdapter filterlangadapter, int i)
        {
            adapter = filterlangadapter;
            position = i;
        }

        public final void onClick(View view)
        {
            // Counts the selected chips before the toggle, to enforce the limit below.
            int i = 0;
            for (int j = 0; j < adapter.states.size(); j++)
                if (adapter.states.get(j) == "true")
                {
                    i++;
                }

            // Tapping a selected chip always deselects it, whatever the count.
            if (adapter.states.get(position) == "true")
            {
                adapter.states.set(position, "false");
                // Builds the search token from the key: each "-" becomes "@_@ " and "#_#" is
                // appended, e.g. key "a-b" gives "a@_@ b#_#".
                String s = (new StringBuilder()).append(((Language)adapter.languages.get(position)).getKey().replace("-", "@_@ ")).append("#_#").toString();
                Log.e("searchableString ", (new StringBuilder(" false ")).append(s).toString());
                RemoveStr removestr = new RemoveStr();
                removestr.setFilterOption("LANG");
                removestr.setCombineString(s);
                // Subscribers on the bus get a RemoveStr event carrying this token; the saved
                // state becomes "false" so the next loadLanguages restores it.
                Provider.getInstance().post(removestr);
                UserService.saveLangState(((Language)adapter.languages.get(position)).getKey(), "false");
            } else
            // at most three languages may be selected at once
            if (i < 3)
            {
                // With two chips selected, a third is allowed and the count reaches three; with
                // three selected, the next branch runs instead.
                adapter.states.set(position, "true");
                String s1 = (new StringBuilder()).append(((Language)adapter.languages.get(position)).getKey().replace("-", "@_@ ")).append("#_#").toString();
                Log.e("searchableString ", (new StringBuilder(" true ")).append(s1).toString());
                CombineStr combinestr = new CombineStr();
                combinestr.setFilterOption("LANG");
                combinestr.setCombineString(s1);
                // Same token as in the deselect path, sent as a CombineStr event.
                Provider.getInstance().post(combinestr);
                UserService.saveLangState(((Language)adapter.languages.get(position)).getKey(), "true");
            } else
            {
                // Shown only when an unselected chip is tapped while three are already selected;
                // its flag stays "false".
                Toast.makeText(adapter.context, "Exceeded Max Limit", Toast.LENGTH_SHORT).show();
            }
            // Runs on every branch, so even a refused tap redraws this chip.
            adapter.notifyItemChanged(position);
        }

        private final FilterLangAdapter adapter;
        private final int position;
    }
}
