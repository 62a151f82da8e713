/*
 * Backs a reorderable RecyclerView download queue: it holds a list of Result objects and binds
 * each one into a DownloadViewHolder row. Each row shows a status colour, a local poster, a
 * progress ring with a play, queued or pause control, and a network alert. Index 0 is treated as
 * the active download: only that row shows a percent and a solid ring, and moving rows cancels the
 * old head's download after the new order is saved. Removing a row resets its status in
 * MovieDatabase and DPojoHelper. Rows, per-title progress callbacks and one Handler share state,
 * and list changes are followed by delayed refreshes posted to that Handler.
 */
package com.talvivik.offline.ui.DownloadList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.FileObserver;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Picasso loads and the network checks during binding.
     */
    Context context;
    /**
     * May stay null; removeItem checks it before calling.
     */
    OnDataChangedListener listener;
    /**
     * One callback per bound row, keyed by media title, so rows with the same title share one slot
     * and the later bind wins; removeItem and moveItem fire all of them.
     */
    HashMap<String, OnProgressChangedListener> progressCallbacks;
    /**
     * Created in the constructor with no Looper argument, so every posted refresh runs on the
     * thread that built the adapter.
     */
    Handler handler;
    /**
     * List order is display order; index 0 is the item whose download is active.
     */
    ArrayList<Result> results;
    /**
     * Maps media id to index; only updateResults writes it, so moves and removals leave it
     * unchanged.
     */
    HashMap<String, Integer> mediaIndexMap;
    private int selectedPosition;
    /**
     * Receives the holder when a row's drag handle is pressed.
     */
    final OnStartDragListener dragStarter;


    public DownloadListAdapter(Context _context, OnStartDragListener _dragStarter) {
        context = _context;
        results = new ArrayList<>();
        progressCallbacks = new HashMap<>();
        dragStarter = _dragStarter;
        mediaIndexMap = new HashMap<>();
        handler = new Handler();
        // Registers this adapter with the Provider singleton as soon as it is built.
        Provider.getInstance().register(this);
    }

    /**
     * Returns the live list, so changes made through it trigger no notifications.
     */
    public ArrayList<Result> getResults() {
        return results;
    }

    /**
     * Removes a queued item from the database, the DPojoHelper queue and the list, then refreshes
     * the list at once and again 100 ms later.
     */
    public synchronized void removeItem(int position) {
        // getAdapterPosition yields -1 (RecyclerView.NO_POSITION) for a holder without a position,
        // and this check skips that case.
        if (position >= 0) {
            String mediaId = results.get(position).getMediaId();
            // Marks the movie as not downloaded before it leaves the list, so its status no longer
            // counts it as queued.
            MovieDatabase.getInstance(null).updateStatusForMovie(mediaId, Result.NONE);
            ArrayList<DPojo> deleteItems = new ArrayList<DPojo>();
            // The entry is matched by media id, with -1 as its second value.
            deleteItems.add(new DPojo(results.get(position).getMediaId(), -1));
            DPojoHelper.getInstance().remove(deleteItems);
            results.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
            // After 100 ms every row callback republishes its percent, and the full list is
            // redrawn; the listener is told only when items remain.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (final String key : progressCallbacks.keySet()) {
                        progressCallbacks.get(key).onProgressChanged();
                    }
                    if (results.size() > 0 && listener != null) {
                        listener.onDataChanged();
                        notifyDataSetChanged();
                    } else if (results.size() <= 0) {
                        notifyDataSetChanged();
                    }
                }
            },100);
        }
    }

    /**
     * Installs the listener that removeItem notifies once rows remain.
     */
    public void setListener(OnDataChangedListener _listener) {
        listener = _listener;
    }

    /**
     * Replaces the list contents with the given results and schedules a full redraw 500 ms later.
     */
    public void updateResults(ArrayList<Result> _results) {
        results.clear();
        final int size = results.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                results.remove(0);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < size; i++) {
                        notifyItemRemoved(0);
                    }
                }
            });
        }
        // The list keeps the caller's element objects, not copies of them.
        results.addAll(_results);
        // Indexes follow the new order; for example, ids a and b give a→0 and b→1, and ids from
        // earlier lists stay in the map.
        for (int i = 0; i < _results.size(); i++) {
            mediaIndexMap.put(_results.get(i).getMediaId(), i);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 500);
    }


    /**
     * Moves one row by swapping adjacent neighbours. It saves the order, cancels the former head's
     * download, then refreshes the rows. It returns true even when either index is out of range
     * and nothing moved.
     */
    public boolean moveItem(final int fromPosition, final int toPosition) {
        Log.v("Download swap", "Log position" + fromPosition + " " + toPosition);
        // Only the upper bound is checked; negative positions reach the swaps.
        if (fromPosition < results.size() && toPosition < results.size()) {
            // Captured before the swaps, so it names the head as it was before the move.
            String zeroMediaID = results.get(0).getMediaId();
            // Example: [A,B,C,D] moved from 0 to 2 swaps 0↔1 then 1↔2, giving [B,C,A,D].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(results, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(results, i, i - 1);
                }
            }
            // Saves the new order first, so the restart after the cancel picks the new head.
            new MoveItemRunnable(this, fromPosition, toPosition).run();
            DownloadController.getInstance().cancelDownload(zeroMediaID);
            // Animates at once; 500 ms later both end rows and then the whole list rebind so the
            // counters match the new order.
            notifyItemMoved(fromPosition, toPosition);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(fromPosition);
                    notifyItemChanged(toPosition);
                }
            }, 500);
            Log.e("Downloadsq", "numberUpdateListener");
            // Every row republishes its current percent through Provider after the reorder.
            for (final String key : progressCallbacks.keySet()) {
                progressCallbacks.get(key).onProgressChanged();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 500);
        }
        return true;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public Result getResult(int pos) {
        return results.get(pos);
    }

    /**
     * Drops the row from the list only, without the database and DPojoHelper updates that
     * removeItem makes.
     */
    public void removeResultAt(int pos) {
        results.remove(pos);
        notifyItemRemoved(pos);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_movie_item, parent, false);
        RecyclerView.ViewHolder vh = new DownloadViewHolder(this, v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Rebinds every part of a row from results at this position: counter, texts, colour, poster,
     * progress controls, click handlers and the network alert. It also re-registers this row's
     * progress and download listeners.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderObj, int position) {
        final DownloadViewHolder holder = (DownloadViewHolder) holderObj;
        // The counter is one-based, so row 0 shows "1"; the tag keeps the zero-based position.
        holder.counterText.setText("" + (position + 1));
        holder.counterText.setTag(position);

        // chunkCount is updated only when the item has a chunk count, otherwise it keeps its
        // previous value.
        if (results.get(position).getMediaChunkCount() != null) {
            holder.chunkCount = Integer.valueOf(results.get(position).getMediaChunkCount());
        }

        // When DataUtil.freeCombineSpace() is false, the counter circle is hidden but keeps its
        // space, and the icon layout is removed from layout.
        if (!DataUtil.freeCombineSpace()) {
            holder.countCircleLayout.setVisibility(View.INVISIBLE);
            holder.iconLayout.setVisibility(View.GONE);
        } else {
            holder.countCircleLayout.setVisibility(View.VISIBLE);
            holder.iconLayout.setVisibility(View.VISIBLE);
        }

        // Publishes this row's percent text to Provider on the handler thread, even when called
        // from elsewhere.
        OnProgressChangedListener callback = new OnProgressChangedListener() {
            @Override
            public void onProgressChanged() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String progress = holder.percentText.getText().toString();
                        Provider.getInstance().notifyStatus("" + progress);
                    }
                }, 0);
            }
        };
        String mediaTitle = results.get(position).getMediaTitle();
        if (progressCallbacks.containsKey(mediaTitle)) {
            progressCallbacks.remove(mediaTitle);
        }
        progressCallbacks.put(mediaTitle, callback);
        holder.movieNameText.setText(Html.fromHtml(results.get(position).getMediaTitle()));
        if (results.get(position).getMediaLanguage() != null) {
            // Removes the brackets from the language's string form, so "[a, b]" is shown as "a,
            // b".
            String mediaLang = results.get(position).getMediaLanguage().toString().replaceAll("\\[", "").replaceAll("\\]", "");
            holder.movieLangText.setText(Html.fromHtml(mediaLang));
        }

        // The size value is parsed as a long and shown in human-readable units.
        holder.movieDetailsText.setText(Html.fromHtml(DataUtil.getHumanReadableByteCapCount(Long.valueOf(results.get(position).getMediaSize())) + ""));
        String imageName = "";

        holder.movieImage.setImageResource(R.drawable.transparent);
        // The placeholder colour is chosen by status, with NONE checked first: otherwise status
        // above 24 or READY_TO_PLAY gives green, and GET_LATER_AVAILABLE or below 25 gives orange.
        // For example, status 30 gives green.
        if (results.get(position).getStatus() == Result.NONE) {
            holder.movieImage.setBackgroundResource(R.color.card_brown);
        } else if (results.get(position).getStatus() > 24 || results.get(position).getStatus() == Result.READY_TO_PLAY) {
            holder.movieImage.setBackgroundResource(R.color.card_green);
        } else if (results.get(position).getStatus() == Result.GET_LATER_AVAILABLE || results.get(position).getStatus() < 25) {
            holder.movieImage.setBackgroundResource(R.color.card_orange);
        }

        String i_t = "";
        // The last portrait poster wins, and its file name is the last path segment, e.g.
        // "x/y/p.jpg" gives "p.jpg"; a path without "/" leaves the name empty.
        for (MediaPoster poster : results.get(position).getMediaPoster()) {
            if (poster.getMediaImageType().equalsIgnoreCase("portrait")) {
                i_t = poster.getMediaImageType();
                String mediaImagePath = poster.getMediaImagePath();
                Log.e("MoreLikeShareAdapter image ", " " + mediaImagePath);

                if (mediaImagePath != null) {
                    String[] separated = mediaImagePath.split("/");
                    if (separated.length > 1) {
                        imageName = separated[separated.length - 1];
                    }
                }

            }

        }
        final File imageFile = DataUtil.getLocalMovieImages(imageName, i_t);
        // A local poster replaces the colour only if the file exists and its name does not contain
        // "placeholder".
        if (imageFile != null && imageName.indexOf("placeholder") < 0) {
            holder.movieImage.setBackgroundResource(R.color.transparent);
            // All three status branches load the same way, at RGB_565 to halve bitmap memory; a
            // status matching no branch leaves the image empty.
            if (results.get(position).getStatus() == Result.NONE) {
                results.get(position).isImageloaded();
                Picasso.with(context).load(imageFile).config(Bitmap.Config.RGB_565).into(holder.movieImage);
            } else if (results.get(position).getStatus() > 24 || results.get(position).getStatus() == Result.READY_TO_PLAY) {
                Picasso.with(context).load(imageFile).config(Bitmap.Config.RGB_565).into(holder.movieImage);
            } else if (results.get(position).getStatus() == Result.GET_LATER_AVAILABLE || results.get(position).getStatus() < 25) {
                results.get(position).isImageloaded();
                Picasso.with(context).load(imageFile).config(Bitmap.Config.RGB_565).into(holder.movieImage);
            }
        }


        // The play listener gets the position at bind time, not at click time.
        holder.playButton.setOnClickListener(new PlayClickListener(this, position));

        holder.downloadCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the position at click time, so the right item is removed after moves; a
                // stale holder passes -1, which removeItem ignores.
                removeItem(holder.getAdapterPosition());
            }
        });
        holder.alertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a Provider context the application context is stored and a toast is
                // shown; otherwise the alert screen opens. Both paths set Util.message and
                // Util.headline first.
                if (Provider.getInstance().getContext() == null) {
                    Provider.getInstance().setContext(Util.applicationcontext);
                    Util.message = "Please connect to a WiFi network or Enable mobile data";
                    Util.headline = Util.alertHeadline;
                    Toast.makeText(Provider.getInstance().getContext(), "Please connect to a WiFi network or Enable mobile data", Toast.LENGTH_SHORT).show();

                } else {
                    Util.message = "Please connect to a WiFi network or Enable mobile data";
                    Util.headline = Util.alertHeadline;
                    Intent i = new Intent(Provider.getInstance().getContext(), AlertActivity.class);
                    // Needed because the stored context may not be an Activity, and Android
                    // requires this flag to start an activity from such a context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Provider.getInstance().getContext().startActivity(i);

                }
            }
        });

        holder.downloadProgress.setVisibility(View.VISIBLE);
        // Only the head row shows its percent text.
        if (position == 0) {
            holder.percentText.setVisibility(View.VISIBLE);
        } else {
            holder.percentText.setVisibility(View.GONE);
        }
        // A negative status hides all progress controls; otherwise progress is the status value
        // (status 0 gives 0).
        if (results.get(position).getStatus() >= 0) {
            // Both branches set the same visibility rules. Non-head rows get a dotted ring and
            // show "queued" below 26 or play from 26 up; the head row gets a solid ring and shows
            // play from 26 up. Example: status 40 at row 2 shows play.
            if (results.get(position).getStatus() < 2) {
                holder.progress = 0;
                if (results.get(position).getStatus() > 0) {
                    holder.progress = results.get(position).getStatus();
                }
                if (position != 0) {
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.queuedText.setVisibility(View.GONE);
                    holder.downloadProgress.setBackgroundResource(R.drawable.circular_dotted);
                    if (holder.progress < 26) {
                        holder.playButton.setVisibility(View.GONE);
                        holder.queuedText.setVisibility(View.VISIBLE);
                    } else {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.queuedText.setVisibility(View.GONE);
                    }
                } else {
                    holder.downloadProgress.setBackgroundResource(R.drawable.circular);
                    holder.queuedText.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.GONE);
                    if (holder.progress >= 26) {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.queuedText.setVisibility(View.GONE);
                    } else {
                        holder.playButton.setVisibility(View.GONE);
                    }
                }
            } else {

                if (results.get(position).getStatus() > 0) {
                    holder.progress = results.get(position).getStatus();
                }
                if (position != 0) {
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.queuedText.setVisibility(View.GONE);
                    holder.downloadProgress.setBackgroundResource(R.drawable.circular_dotted);
                    if (holder.progress < 26) {
                        holder.playButton.setVisibility(View.GONE);
                        holder.queuedText.setVisibility(View.VISIBLE);

                    } else {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.queuedText.setVisibility(View.GONE);
                    }
                } else {
                    holder.downloadProgress.setBackgroundResource(R.drawable.circular);
                    holder.queuedText.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.GONE);
                    if (holder.progress >= 26) {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.queuedText.setVisibility(View.GONE);
                    } else {
                        holder.playButton.setVisibility(View.GONE);
                    }

                }

            }
            holder.downloadProgress.setProgress(holder.progress);

            // With progress 0 the percent text is left as it was.
            if (holder.progress > 0) {
                holder.percentText.setText(holder.progress + "%");
            }
        } else {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.pauseButton.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.GONE);
            holder.queuedText.setVisibility(View.GONE);
        }

        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It always pauses the head item, not this row's item.
                DownloadController.getInstance().pauseDownload();
                // After the pause, the pending DPojoHelper download is dropped and the head Result
                // is marked as not downloading.
                DPojoHelper.getInstance().cancelExistingDownload();
                results.get(0).setDownload(false);
            }
        });
        // Listens under "download" + media id for progress and status changes of this row.
        DownloadController.getInstance()
                .addListener("download" + results.get(position).getMediaId(),
                        new ProgressDownloadListener(this, holder, imageFile));

        holder.dragLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press on the drag handle starts a drag at once, without a long press;
                // returning false lets the touch continue to other handlers.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragStarter.onStartDrag(holderObj);
                }
                return false;
            }
        });

        // With no usable network, or on mobile data while Util.dataPermission is false, an active
        // row shows the alert, hides the close button and posts a notification. Otherwise the
        // alert is hidden and the close button shown.
        if (!(NetworkChangeReceiver.isNetworkAvailable(context) && (NetworkChangeReceiver.isWifiConnected(context) || NetworkChangeReceiver.isMobileConnected(context))) && results.get(position).getStatus() >= 0) {
            holder.alertImage.setVisibility(View.VISIBLE);
            holder.downloadCloseButton.setVisibility(View.INVISIBLE);
            DownloadProgressNotifier.getInstance(Util.NotificationContext)
                    .handleNotification("network_off_item_adpter");


        } else {
            if (NetworkChangeReceiver.isMobileConnected(context) && !Util.dataPermission && results.get(position).getStatus() >= 0) {

                holder.alertImage.setVisibility(View.VISIBLE);

                holder.downloadCloseButton.setVisibility(View.INVISIBLE);
                DownloadProgressNotifier.getInstance(Util.NotificationContext)
                        .handleNotification("network_off_item_adpter");
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same in both states.
                holder.alertImage.setVisibility(View.INVISIBLE);

                holder.downloadCloseButton.setVisibility(View.VISIBLE);
            }


        }
    }


}
