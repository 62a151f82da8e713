/*
 * Holds the rows of a vertical playlist list, one row per group of movies, each drawn as a heading
 * above a horizontal child list. Two parallel lists, headings and movieGroups, share indexes: the
 * group at index i is labelled by the heading at index i. addGroup, addMovies and removeMovies
 * change the lists at once. They then post the matching RecyclerView notification through a
 * Handler bound to the looper of the thread that built the adapter.
 */
package com.talvivik.offline.playList;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Measured height of the most recently laid-out row, shared by every adapter instance;
     * PlaylistRecyclerView multiplies it by the row count, e.g. 3 rows at the default 320 px give
     * 960 px.
     */
    private static int itemHeight = 320;
    ArrayList<ArrayList<Result>> movieGroups = new ArrayList<>();
    ArrayList<String> headings = new ArrayList<>();

    private Context context;
    private Handler handler;

    public PlaylistAdapter(Context context) {
        this.context = context;
        handler = new Handler();
        Provider.getInstance().register(this);
    }

    public static int getItemHeight() {
        return itemHeight;
    }

    public static void setItemHeight(int height) {
        itemHeight = height;
    }


    public final void addMovies(final String heading, final ArrayList<Result> movies) {
        // indexOf matches the first group with an equal heading; an unknown heading makes the call
        // do nothing.
        final int index = headings.indexOf(heading);
        if (index >= 0 && index < movieGroups.size()) {
            movieGroups.get(index).addAll(movies);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(index);
                }
            });
        }
    }

    public final void removeMovies(final String heading, ArrayList<Result> movies) {
        final int index = headings.indexOf(heading);
        if (index >= 0 && index < movieGroups.size()) {
            movieGroups.get(index).removeAll(movies);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The bounds are checked again because the posted runnable runs later than the
                    // removal.
                    if (index >= 0 && index < movieGroups.size()) {
                        notifyItemChanged(index);
                    }
                }
            });
        }
    }

    public final void addGroup(final String heading, ArrayList<Result> movies) {
        // A null group is ignored, which keeps the two parallel lists the same length.
        if (movies != null) {
            headings.add(heading);
            movieGroups.add(movies);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemInserted(headings.size() - 1);
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return movieGroups.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final PlaylistGroupViewHolder groupHolder = (PlaylistGroupViewHolder) viewHolder;
        // A position with no heading binds an empty heading to the child list and leaves the
        // previous text in the recycled heading view.
        String heading = "";
        if (position >= 0 && position < headings.size()) {
            heading = headings.get(position);
            groupHolder.headingView.setText(Html.fromHtml(heading));
        }
        // The child list is keyed by row position, e.g. row 2 becomes "pl2".
        groupHolder.childRecyclerView.setSourceName("pl" + position);
        groupHolder.childRecyclerView.setData(heading, "pl" + position, movieGroups.get(position));
        // The height is read after layout, once the row has been measured, and updates the shared
        // itemHeight used for resizing.
        viewHolder.itemView.post(new Runnable() {
            @Override
            public void run() {
                setItemHeight(groupHolder.itemView.getHeight());
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_group_layout, viewGroup, false);
        return new PlaylistGroupViewHolder(v);
    }
}
