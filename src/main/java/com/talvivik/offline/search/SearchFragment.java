/*
 * Searches the stored movies for the trimmed query through MovieDatabase.searchMovies, again on
 * every keystroke, and pushes the list into a SearchAdapter that outlives view recreation. The
 * fragment is a lazily created singleton. It registers on the Provider bus in onCreate and
 * unregisters in onDestroy, and while registered it receives KeyboardClose and
 * MovieSearchNetworkEvent posts. The adapter's play callback hides the keyboard, and its
 * item-click callback toasts how many movies went to Get Later.
 */
package com.talvivik.offline.search;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.KeyboardClose;
import com.talvivik.offline.download.event.MovieSearchNetworkEvent;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Provider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Search screen: a query box over a list of stored movies whose keywords match, updated as the
 * user types. Added over the home screen by MoveItActivityOreo; back dismisses and clears it.
 */
public class SearchFragment extends Fragment {
    /**
     * Created on the first getInstance call and kept for the process, so every showing reuses the
     * same fragment and its adapter.
     */
    private static SearchFragment instance;
    private EditText queryText;
    private ImageView clearButton;
    private RecyclerView resultList;
    private TextView emptyText;
    private SearchAdapter adapter;

    public static SearchFragment getInstance() {
        if (instance == null) {
            instance = new SearchFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Provider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        queryText = (EditText) view.findViewById(R.id.searchQueryTxt);
        clearButton = (ImageView) view.findViewById(R.id.searchClearBtn);
        resultList = (RecyclerView) view.findViewById(R.id.searchRecycleView);
        emptyText = (TextView) view.findViewById(R.id.searchEmptyTxt);

        // The adapter is made only once, but both listeners are set again on each view creation.
        if (adapter == null) {
            adapter = new SearchAdapter(getActivity());
        }
        adapter.setSearchInterface(new ItemClickListener() {
            @Override
            public void onItemClick(int count) {
                // Example: count 1 gives "1 movie added to Get Later", and count 3 gives "3 movies
                // added to Get Later".
                Toast.makeText(getActivity(), count + (count == 1 ? " movie" : " movies") + " added to Get Later", Toast.LENGTH_SHORT).show();
            }
        });
        adapter.setListener(new PlayListener() {
            @Override
            public void onBeforePlay() {
                hideKeyboard();
            }
        });
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultList.setAdapter(adapter);

        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change runs a full search; clear()'s setText("") also comes through here
                // and shows the hint.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        // Runs once with the text already in the box, so a recreated view with a query shows its
        // results; an empty box shows the hint.
        search(queryText.getText().toString());
        queryText.requestFocus();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Provider.getInstance().unregister(this);
    }

    /**
     * Shows the stored movies whose keywords contain the query; an empty query shows none.
     */
    private void search(String query) {
        // Calls that come before onCreateView has made the adapter do nothing.
        if (adapter == null) {
            return;
        }
        // Trimming makes a query of only spaces count as empty, which shows the hint without
        // searching; " drama " searches "drama".
        String keyword = query.trim();
        ArrayList<Result> results = null;
        if (keyword.length() > 0) {
            results = MovieDatabase.getInstance(getActivity()).searchMovies(keyword);
        }
        // A null list is swapped for an empty one, so the adapter and the isEmpty check below
        // never see null.
        if (results == null) {
            results = new ArrayList<>();
        }
        adapter.syncMovies(results);
        // Three states: an empty query shows the hint, a query with no matches shows a message
        // naming the keyword, and any match hides the text.
        if (keyword.length() == 0) {
            emptyText.setText(R.string.search_hint);
            emptyText.setVisibility(View.VISIBLE);
        } else if (results.isEmpty()) {
            emptyText.setText(getString(R.string.search_no_result, keyword));
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        // Does nothing before the view exists or once the fragment has no activity.
        if (queryText != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
        }
    }

    public void dismiss() {
        hideKeyboard();
        // Removes the fragment only while it is attached; commitAllowingStateLoss lets this run
        // even after the activity has saved its state.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Empties the query box and the result list.
     */
    public void clear() {
        if (queryText != null) {
            // setText("") fires onTextChanged, which searches the empty query and shows the hint.
            queryText.setText("");
        }
        if (adapter != null) {
            // The list is also emptied here, so it clears even when the query box is null.
            adapter.syncMovies(new ArrayList<Result>());
        }
    }

    @Subscribe
    public void onKeyboardClose(KeyboardClose event) {
        hideKeyboard();
    }

    /**
     * A network change alters the rows' download controls, so the rows are drawn again.
     */
    @Subscribe
    public void onNetworkChanged(MovieSearchNetworkEvent event) {
        if (adapter != null) {
            // Rebinds every row with the current list, without running the query again.
            adapter.notifyDataSetChanged();
        }
    }
}
