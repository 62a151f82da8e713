/*
 * onCreateView inflates the list, wires a drag-only ItemTouchHelper to a DownloadListAdapter, and
 * calls load(). load() walks the DPojoHelper queue, looks each id up in MovieDatabase and hands
 * the found movies to the adapter. refresh() posts load() onto the main thread, and the adapter's
 * onDataChanged callback goes through it. Because long-press dragging is off, a drag starts only
 * when the adapter calls onStartDrag. The fragment object itself is shared through a static field.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.DownloadList.DownloadListAdapter;
import com.talvivik.offline.ui.DownloadList.OnDataChangedListener;
import com.talvivik.offline.ui.DownloadList.OnStartDragListener;
import com.talvivik.offline.utils.DPojoHelper;

import java.util.ArrayList;

/**
 * The download queue screen: one row per queued movie in queue order (the head downloads), rows
 * reordered by dragging their handle, removed with their close button. With an empty queue it
 * offers "Get movies". One instance.
 */
public class DownloadListFragment extends Fragment implements OnStartDragListener, OnDataChangedListener {

    /**
     * Created lazily by getInstance and never cleared here, so every caller gets the same fragment
     * object across opens.
     */
    private static DownloadListFragment instance;
    /**
     * Set by the host; while it is null the "Get movies" button does nothing.
     */
    public OnInteractionListener listener;
    private DownloadListAdapter adapter;
    private ItemTouchHelper touchHelper;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private Button getMovieButton;
    /**
     * Bound to the main looper so that refresh() can be called from any thread while load() still
     * touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnInteractionListener {
        void onGetMovie();
    }

    public static DownloadListFragment getInstance() {
        if (instance == null) {
            instance = new DownloadListFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.download_list_recycler);
        emptyText = (TextView) view.findViewById(R.id.download_list_empty);
        getMovieButton = (Button) view.findViewById(R.id.download_list_get_movie);
        getMovieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGetMovie();
                }
            }
        });
        adapter = new DownloadListAdapter(getActivity(), this);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Drag flags UP|DOWN and swipe flags 0: rows can only be moved vertically, never swiped
        // away, so onSwiped is left empty.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The adapter performs the reorder, and its boolean is returned as the callback's
                // answer on whether the row moved.
                return adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // With long press off, the only way a drag starts is touchHelper.startDrag in
                // onStartDrag.
                return false;
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
        // The adapter now exists, so load()'s guard passes and the list is filled as soon as the
        // view is built.
        load();
        return view;
    }

    /**
     * Reloads the queue from DPojoHelper and the movies from the database. Callable from any
     * thread; the list changes on the main thread.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        // Skips the reload before onCreateView (adapter still null) or while detached (no
        // activity); the next onCreateView loads again anyway.
        if (adapter == null || getActivity() == null) {
            return;
        }
        ArrayList<Result> results = new ArrayList<>();
        // Keeps queue order but drops ids the database does not know, so the list can be shorter
        // than the queue: queue A, B, C with B missing gives rows A, C.
        for (DPojo dPojo : DPojoHelper.getInstance().getAll()) {
            Result result = MovieDatabase.getInstance(getActivity()).getMovieById(dPojo.getId());
            if (result != null) {
                results.add(result);
            }
        }
        adapter.updateResults(results);
        adapter.notifyDataSetChanged();
        // The empty state depends on resolved rows, not on queue length, so a non-empty queue
        // whose movies are all missing also shows "Get movies".
        emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        getMovieButton.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void close() {
        if (isAdded()) {
            // commitAllowingStateLoss lets the removal commit even after the activity has saved
            // its state, instead of throwing.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper is null until onCreateView has run, so a drag request before then is
        // ignored.
        if (touchHelper != null) {
            touchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onDataChanged() {
        // Any change the adapter reports leads to a full reload through the main-thread post.
        refresh();
    }
}
