/*
 * Feeds a RecyclerView of movie cards from a list of Result objects and keeps each card in step
 * with its download status, its selection and the network. setMovies fills the list and restores
 * the selection saved under the "selected_movies" config key. onBindViewHolder then draws each
 * card from getStatus() and the offline flag, and registers image and download listeners for the
 * row. onMovieClicked either toggles a selection or opens a detail fragment; a selection is
 * mirrored in selectedList, the static Util lists and the saved config. subscribeToList should run
 * before rows are bound, because its key prefixes every download-listener key and routes
 * RefreshPlaylist events to onEvent, which throttles refreshes.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.RefreshPlaylist;
import com.talvivik.offline.events.EventBus3;
import com.talvivik.offline.events.EventListener;
import com.talvivik.offline.events.ListenerRegistry2;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.model.OfflineWatchSend;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.ui.fragments.MovieDetailFragment;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.ImageHelper;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Adapter whose holders are MovieCardTransHolder cards inflated from morelikeshare_layout. The
 * constructor registers it with Provider, and subscribeToList adds it as an EventListener on
 * EventBus3, where onEvent receives RefreshPlaylist objects.
 */
public final class MoreLikeShareAdapter
        extends RecyclerView.Adapter
        implements EventListener {
    /**
     * Static, so it is shared by every instance. It holds the key passed to the most recent
     * subscribeToList call on any adapter. The static block at the end of the class sets it to "".
     */
    public static String currentKey;
    /**
     * Results selected through this adapter. Each toggle updates it alongside Util.selectedMovies.
     * setOfflineMode clears it, and getSelectedMovies hands out this same list rather than a copy.
     */
    private ArrayList<Result> selectedList;
    private MovieAssetMarker selectionListener;
    /**
     * Receives a fresh OfflineWatchSend after every selection toggle. While it is null, toggles
     * update state without sending anything.
     */
    private OfflineWatchCallback offlineWatchListener;
    /**
     * Created in the constructor with no Looper argument, so it posts to the constructing thread's
     * Looper. The constructor therefore has to run on a thread that has one, normally the main
     * thread.
     */
    Handler handler;
    /**
     * The rows being shown. Adapter positions index straight into it, so any change here has to be
     * followed by a matching notify call.
     */
    public ArrayList<Result> movies;
    /**
     * Maps mediaId to row index. Only setMovies rebuilds it, so clearMovies leaves the old entries
     * in place.
     */
    HashMap<String, Integer> mediaIndexMap;
    Context context;
    private ViewGroup parentView;
    /**
     * Always this instance. It is read when building the download-listener key in
     * onBindViewHolder.
     */
    private MoreLikeShareAdapter owner;
    /**
     * The last RefreshPlaylist event that passed the throttle in onEvent.
     */
    RefreshPlaylist refreshPlaylist;
    /**
     * Counter that moves up by one on each select and down by one on each unselect in
     * toggleSelection.
     */
    private CountTracker selectionCounter;
    private DownloadProgressNotifier notifier;
    /**
     * When true, onBindViewHolder hides the download controls and draws the selection look with
     * selection click handlers instead.
     */
    private boolean offlineMode;
    /**
     * Overwritten on every bind with the bound row's chunk count, so it holds the value of
     * whichever row was bound last.
     */
    private int chunkCount;
    int pendingCount;
    /**
     * Prefix of every download-listener key built in onBindViewHolder. subscribeToList sets it.
     */
    private String windowKey;
    String pendingId;
    private Runnable refreshRunnable;
    /**
     * Wall-clock time in milliseconds of the last event onEvent accepted.
     */
    private long lastRefreshTime;

    /**
     * Sets up empty lists and maps, the throttle state and the counter. It then registers with
     * Provider and creates the Handler, so it must be called on a Looper thread.
     */
    public MoreLikeShareAdapter(Context paramContext) {
        this.selectedList = new ArrayList();

        this.offlineMode = false;
        this.chunkCount = 0;
        this.pendingCount = 0;
        this.windowKey = "";
        this.pendingId = null;


        // One reusable runnable, so onEvent can cancel the pending refresh with
        // removeCallbacks before posting a new one.
        this.refreshRunnable = new RefreshPlaylistRunnable(this);
        this.lastRefreshTime = 0L;
        this.context = paramContext;
        this.movies = new ArrayList();
        this.mediaIndexMap = new HashMap();
        this.selectionCounter = new CountTracker(this);
        Provider.getInstance().register(this);
        this.handler = new Handler();
        this.owner = this;
        // Notifier built from the app-wide Util.NotificationContext, not from the context passed
        // in.
        this.notifier = new DownloadProgressNotifier(Util.NotificationContext);
    }

    /**
     * Builds the animated vector from the resource id, puts it on the view and starts it right
     * away. onBindViewHolder uses it for the download-start icon.
     */
    void setAnimatedDrawable(ImageView paramImageView, int paramInt) {
        AnimatedVectorDrawableCompat localAnimatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(this.context, paramInt);
        paramImageView.setImageDrawable(localAnimatedVectorDrawableCompat);
        ((Animatable) localAnimatedVectorDrawableCompat).start();
    }

    /**
     * Flips one row between SELECT and PLAY. Selecting appends the row to selectedList,
     * Util.selectedMovies and Util.selectedMoviesIds, saves the id list, raises the counter and
     * notifies offlineWatchListener. Unselecting reverses this: it removes every case-insensitive
     * id match, saves "false" under the id and sets the mode back to PLAY. Either way the row is
     * redrawn.
     */
    private void toggleSelection(int paramInt) {
        try {
            // An out-of-range position throws here. The exception lands in the catch at the
            // bottom, so nothing changes and no redraw happens.
            this.movies.get(paramInt);
            if (this.movies.size() > paramInt) {
                int mode = this.movies.get(paramInt).getMode();
                Log.e("---------", String.valueOf(mode) + "  " + Result.SELECT);
                OfflineWatchSend localOfflineWatchSend;
                // Any mode other than SELECT counts as unselected, so a tap selects the row.
                if (mode != Result.SELECT) {
                    this.selectedList.add(this.movies.get(paramInt));
                    Util.selectedMovies.add(this.movies.get(paramInt));
                    Util.selectedMoviesIds.add(this.movies.get(paramInt).getMediaId());
                    // Saves the ids as one comma-joined string. For example, ids a and b:
                    // Arrays.toString gives "[a, b]", swapping the brackets for spaces gives " a,
                    // b ", and dropping the spaces gives "a,b". setMovies splits that string on
                    // commas to restore the selection.
                    UserService.saveConfig("selected_movies", Arrays.toString(Util.selectedMoviesIds.toArray()).replace('[', ' ').replace(']', ' ').replaceAll(" ", ""));
                    this.selectionCounter.adjustCount(true);
                    this.movies.get(paramInt).setMode(Result.SELECT);
                    localOfflineWatchSend = new OfflineWatchSend();
                    localOfflineWatchSend.setSelectedMovies(Util.selectedMovies);
                    if (this.offlineWatchListener != null) {
                        this.offlineWatchListener.sendWatch(localOfflineWatchSend);
                    }
                } else {
                    Log.e("Unselected ", " before selectedMovies size " + this.selectedList.size());
                    // Iterator.remove lets all matching entries be dropped during the walk,
                    // including duplicates. When the tapped row's id is null, nothing matches.
                    Iterator<Result> localIterator = this.selectedList.iterator();
                    while (localIterator.hasNext()) {
                        Result localObject = localIterator.next();
                        if ((this.movies.get(paramInt).getMediaId() != null) && (localObject.getMediaId().equalsIgnoreCase(this.movies.get(paramInt).getMediaId()))) {
                            localIterator.remove();
                        }
                    }

                    localIterator = Util.selectedMovies.iterator();
                    while (localIterator.hasNext()) {
                        Result localObject = localIterator.next();
                        if ((this.movies.get(paramInt).getMediaId() != null) && (localObject.getMediaId().equalsIgnoreCase(this.movies.get(paramInt).getMediaId()))) {
                            localIterator.remove();
                            // Drops the tapped row's id once per matching entry, using the id
                            // exactly as written, while the match above ignores case.
                            Util.selectedMoviesIds.remove(this.movies.get(paramInt).getMediaId());
                        }
                    }
                    UserService.saveConfig("selected_movies", Arrays.toString(Util.selectedMoviesIds.toArray()).replace('[', ' ').replace(']', ' ').replaceAll(" ", ""));
                    Log.e("Unselected ", " after selectedMovies size " + this.selectedList.size());
                    this.selectionCounter.adjustCount(false);
                    Log.e("Unselected ", " before getMode " + this.movies.get(paramInt).getMode());
                    // Writes "false" under the media id's own config key, in addition to rewriting
                    // the saved id list.
                    UserService.saveConfig(this.movies.get(paramInt).getMediaId(), "false");
                    this.movies.get(paramInt).setMode(Result.PLAY);
                    Log.e("Unselected ", " after getMode " + this.movies.get(paramInt).getMode());
                    localOfflineWatchSend = new OfflineWatchSend();
                    localOfflineWatchSend.setSelectedMovies(Util.selectedMovies);
                    if (this.offlineWatchListener != null) {
                        this.offlineWatchListener.sendWatch(localOfflineWatchSend);
                    }
                }
                // Rebinds only this row, so its tick and overlay follow the new mode.
                this.notifyItemChanged(paramInt);
            }
            return;
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
    }

    boolean checkWiFi() {
        // "connectivity" is the connectivity service name, and type 1 is
        // ConnectivityManager.TYPE_WIFI. The method returns true only while Wi-Fi is the active,
        // connected network.
        NetworkInfo localNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        return (localNetworkInfo != null) && (localNetworkInfo.getType() == 1) && (localNetworkInfo.isConnected());
    }

    boolean isMobileOnline() {
        NetworkInfo localNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Type 0 is ConnectivityManager.TYPE_MOBILE. The method returns true only while mobile
        // data is the active, connected network.
        return (localNetworkInfo != null) && (localNetworkInfo.getType() == 0) && (localNetworkInfo.isConnected());
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public final Result getMovie(int paramInt) {
        return this.movies.get(paramInt);
    }

    public final void clearMovies() {
        // The size is read before clearing so the removal notice covers every old row. For
        // example, 7 rows gives notifyItemRangeRemoved(0, 7).
        int i = this.movies.size();
        this.movies.clear();
        notifyItemRangeRemoved(0, i);
    }

    /**
     * Routes a tap by the status passed in. SELECT always toggles the row. PLAY opens the detail
     * screen when nothing is selected, and otherwise toggles the row, so once one movie is
     * selected, taps extend or shrink the selection. Any other status does nothing.
     */
    public final void onMovieClicked(int status, final int position) {
        Log.e("clg", "MovieSelect status:" + status + " position:" + position + " selectedMovies.size():" + this.selectedList.size());
        if (status == Result.SELECT) {
            toggleSelection(position);
            return;
        }
        if (status == Result.PLAY) {
            if (this.selectedList.size() == 0) {
                try {

                    Log.e("clg", "PLAY1");
                    // A negative position skips this block and reaches the return below without
                    // doing anything.
                    if (position >= 0) {
                        if (position >= getItemCount()) {
                            return;
                        }
                        Log.e("clg", "PLAY2");
                        // A row already in SELECT mode does not open details from a PLAY tap.
                        if (getMovie(position).getMode() != Result.PLAY) {
                            return;
                        }
                        try {
                            Log.e("clg", "PLAY3");
                            FragmentTransaction ft = null;

                            // On every API level the context must be a MoveItActivityOreo. A
                            // mismatch throws ClassCastException, which the catch below logs and
                            // swallows.
                            if (Build.VERSION.SDK_INT == 26) {
                                ((MoveItActivityOreo) this.context).getFragmentManager().executePendingTransactions();

                                ft = ((MoveItActivityOreo) this.context).getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, MovieDetailFragment.newInstance(this.getMovie(position)));
                            } else {

                                ((MoveItActivityOreo) this.context).getFragmentManager().executePendingTransactions();

                                ft = ((MoveItActivityOreo) this.context).getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, MovieDetailFragment.newInstance(this.getMovie(position)));
                            }
                            // commit() only schedules the transaction, so the fragment is not in
                            // place until a later pass of the main loop.
                            ft.commit();


                            // 5 ms later the detail fragment, queued above, is shown this
                            // movie (ShowDetailsRunnable).
                            this.handler.postDelayed(new ShowDetailsRunnable(this, position), 5L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            toggleSelection(position);
            return;
        }
        status = Result.CANCEL;
    }

    public final void setSelectionListener(MovieAssetMarker paramMovieSelect) {
        this.selectionListener = paramMovieSelect;
    }

    public final void setOfflineWatchListener(OfflineWatchCallback paramOfflineWatchCallback) {
        this.offlineWatchListener = paramOfflineWatchCallback;
    }

    /**
     * Throttles playlist refreshes. An event less than 2000 ms after the last accepted one is
     * dropped, not deferred. An accepted event cancels any pending refresh and schedules a refresh
     * (RefreshPlaylistRunnable) 500 ms later. For example, events at 0, 1500 and 2100 ms: the
     * first and third are accepted, with refreshes at 500 and 2600 ms. lastRefreshTime starts at 0,
     * so the first event is always accepted.
     */
    @Override
    public final void onEvent(Object paramObject) {
        // Any other event type throws ClassCastException here, back to whoever dispatched it.
        paramObject = (RefreshPlaylist) paramObject;
        long l = System.currentTimeMillis() - this.lastRefreshTime;
        if (l >= 2000L) {
            this.lastRefreshTime = System.currentTimeMillis();
            this.refreshPlaylist = ((RefreshPlaylist) paramObject);
            Log.e("Playlist", "Refreshing Adapter size " + this.movies.size() + " differebe time5 " + l + "RecycleView - " + this.windowKey);
            // Removing the shared runnable first means at most one refresh is ever queued.
            this.handler.removeCallbacks(this.refreshRunnable);
            this.handler.postDelayed(this.refreshRunnable, 500L);
        }
    }

    /**
     * Stores the key both as this adapter's windowKey and as the static currentKey. It registers
     * this adapter on EventBus3 under the key and a MovieAdapterEventListener on ListenerRegistry2
     * under "MoreLike" plus the key; for example, "top" gives "MoreLiketop".
     */
    public final void subscribeToList(String paramString) {
        currentKey = paramString;
        this.windowKey = paramString;
        Log.d("No Network", "add listener for " + paramString);
        EventBus3.getInstance().addListener(paramString, this);
        ListenerRegistry2.getInstance().addListener("MoreLike" + paramString, new MovieAdapterEventListener(this));
    }

    /**
     * Replaces the list by copying references, so modes set below change the caller's Result
     * objects. Null leaves the list empty. The change notice reaches the RecyclerView at once,
     * before this method returns.
     */
    public final void setMovies(ArrayList<Result> paramArrayList) {
        this.movies.clear();
        // Cleared together with movies so stale ids never point at new positions.
        this.mediaIndexMap.clear();
        if (paramArrayList != null) {
            this.movies.addAll(paramArrayList);
            int j = 0;
            for (int i = 0; i < paramArrayList.size(); i = i + 1) {
                // For a duplicate id the later index wins. For example, ids a, b, a map a to 2.
                this.mediaIndexMap.put(paramArrayList.get(i).getMediaId(), Integer.valueOf(i));
            }


            // Rows whose id is in the saved comma list become SELECT. Rows not in the list keep
            // whatever mode their Result already had; they are not reset to PLAY.
            if (UserService.retrieveConfig("selected_movies") != null) {
                ArrayList<String> selectedIds = new ArrayList<>(Arrays.asList(UserService.retrieveConfig("selected_movies").split(",")));
                if ((selectedIds.size() > 0) && (this.movies.size() > 0)) {
                    while (j < this.movies.size()) {
                        if (selectedIds.contains(this.movies.get(j).getMediaId())) {
                            this.movies.get(j).setMode(Result.SELECT);
                        }
                        j = j + 1;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the flag and selectedList change. The Util lists, the saved config and the row modes
     * stay, and no redraw is requested, so the caller must trigger one.
     */
    public final void setOfflineMode(boolean paramBoolean) {
        this.offlineMode = paramBoolean;
        this.selectedList.clear();
    }

    /**
     * Returns the live list, so callers see later toggles and can change it.
     */
    public final ArrayList<Result> getSelectedMovies() {
        return this.selectedList;
    }

    /**
     * Redraws every card, so a new page shows the current selection.
     */
    public final void refreshSelected() {
        notifyDataSetChanged();
    }

    /**
     * Only stored here. Nothing in this class reads pendingId.
     */
    public final void setPendingId(String paramString) {
        this.pendingId = paramString;
    }

    @Override
    public final int getItemCount() {
        return this.movies.size();
    }

    /**
     * Binds one card from movies at this position. The look follows getStatus(): -1, -2 and -3
     * each have a branch, and values from 0 up show as download progress. In offline mode the
     * selection look replaces all of that. Each click target gets the listener of its state
     * (play, get later, menu, selection), with the position captured at bind time.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        final MovieCardTransHolder localSongViewHolder = (MovieCardTransHolder) holder;
        Log.e("Window Value ", " is " + this.windowKey);
        Log.e("Window Value ", " is " + this.windowKey + " startdate  " + this.movies.get(position).getMediaStartDate() + " enddate  " + this.movies.get(position).getMediaEndDate());

        // Global flag. 5 ms after rows 0 and 1 are first bound their window positions are stored,
        // the second one sets it true for the whole app, and this block stops running.
        if (!Util.cordinateSet) {
            if (position == 0) {
                this.handler.postDelayed(new WatchPositionOneRunnable(this, localSongViewHolder), 5L);
            }
            if (position == 1) {
                this.handler.postDelayed(new WatchPositionTwoRunnable(this, localSongViewHolder), 5L);
            }
        }
        if (this.movies.get(position).getMediaChunkCount() != null) {
            // Integer.valueOf throws NumberFormatException on a non-numeric count, and nothing
            // here catches it.
            this.chunkCount = Integer.valueOf(this.movies.get(position).getMediaChunkCount()).intValue();
        }
        String imageType = "";
        String imageName = "";
        // Takes the file name from the last portrait poster. For example, "a/b/c.jpg" splits into
        // three parts and gives "c.jpg", while a path with no "/" yields one part and leaves
        // imageName as "".
        if (this.movies.get(position).getMediaPoster().size() > 0) {
            for (MediaPoster localMediaPoster : this.movies.get(position).getMediaPoster()) {
                if (localMediaPoster.getMediaImageType().equalsIgnoreCase("portrait")) {
                    imageType = localMediaPoster.getMediaImageType();
                    String mediaImagePath = localMediaPoster.getMediaImagePath();
                    Log.e("MoreLikeShareAdapter image ", " " + mediaImagePath);
                    if (mediaImagePath != null) {
                        String[] pathParts = mediaImagePath.split("/");
                        if (pathParts.length > 1) {
                            imageName = pathParts[pathParts.length - 1];
                        }
                    }
                }
            }
        }
        localSongViewHolder.movieImage.setPlaceholder(R.drawable.transparent);
        int status = this.movies.get(position).getStatus();
        // Colours the title bar by status. -1 is brown. Any status up to 24 other than -2 (so -3
        // and 0 through 24) is orange and marks the image tag FALSE. -2 and 25 or more are green.
        // For example, 10 is orange and 30 is green.
        if (status == -1) {
            localSongViewHolder.titleView.setBackgroundResource(R.color.card_brown);
        } else if (status <= 24 && status != -2) {
            if (status == -3 || status < 25) {
                localSongViewHolder.movieImage.setTag(Boolean.FALSE);
                localSongViewHolder.titleView.setBackgroundResource(R.color.card_orange);
            }
        } else {
            localSongViewHolder.titleView.setBackgroundResource(R.color.card_green);
        }
        localSongViewHolder.titleView.setText(this.movies.get(position).getMediaTitle());
        // A non-null file means a cached copy of the poster exists on disk, so it loads locally.
        // Null falls through to the server path below.
        File localMovieImages = DataUtil.getLocalMovieImages(imageName, imageType);
        DataUtil.getLocalMovieImagesString(imageName, imageType);
        if (localMovieImages != null) {
            if (localMovieImages.length() > 0L) {
                // Names containing "placeholder" are never loaded as images; the title text is
                // shown instead.
                if (imageName.indexOf("placeholder") < 0) {
                    Log.d("mlsa", "Loading images from local folder" + imageName);
                    localSongViewHolder.movieImage.setPlaceholder(R.drawable.transparent);
                    // Rows with status -2 or 25 and above load the image at alpha 0. Other rows
                    // load it at 0.6 alpha, and unless the status is -1, their tag is set TRUE.
                    // The -3 branch below reads this tag. RGB_565 uses half the memory per pixel
                    // of ARGB_8888.
                    if (status != -1 && (status > 24 || status == -2)) {
                        Picasso.with(this.context).load(localMovieImages).config(Bitmap.Config.RGB_565).into(localSongViewHolder.movieImage.getImageView());
                        localSongViewHolder.movieImage.setAlpha(0.0F);
                    } else {
                        if (status != -1) {
                            localSongViewHolder.movieImage.setTag(Boolean.TRUE);
                        }
                        this.movies.get(position).isImageloaded();
                        Picasso.with(this.context).load(localMovieImages).config(Bitmap.Config.RGB_565).into(localSongViewHolder.movieImage.getImageView());
                        localSongViewHolder.movieImage.setAlpha(0.6F);
                    }
                } else {
                    localSongViewHolder.titleView.setVisibility(View.VISIBLE);
                    localSongViewHolder.movieImage.setPlaceholder(R.drawable.transparent);
                }
            } else {
                // An empty cached file is deleted and nothing is loaded on this bind, so a later
                // bind takes the server path.
                localMovieImages.delete();
            }
        } else {
            Log.d("MoreLikeShareAdapter", "Loading images from server");
            // Each non-empty portrait path is queued with ImageHelper, and an
            // ImageDownloadListener is tied to this holder and position. Landscape paths are only
            // queued, with no listener. Other types are ignored.
            if (this.movies.get(position).getMediaPoster().size() > 0) {
                for (MediaPoster poster : this.movies.get(position).getMediaPoster()) {
                    if ((poster.getMediaImagePath() != null) && (!poster.getMediaImagePath().isEmpty())) {
                        if (poster.getMediaImageType().equalsIgnoreCase("portrait")) {
                            String mediaImagePath = poster.getMediaImagePath();
                            ArrayList<String> localArrayList = new ArrayList<>();
                            localArrayList.add(mediaImagePath);
                            ImageHelper.getInstance().add(localArrayList, "portrait");
                            ImageHelper.getInstance().addImageListener(mediaImagePath, new ImageDownloadListener(this, mediaImagePath, position, localSongViewHolder));
                            continue;
                        }
                        if (poster.getMediaImageType().equalsIgnoreCase("landscape")) {
                            String mediaImagePath = poster.getMediaImagePath();
                            ArrayList<String> localArrayList = new ArrayList<>();
                            localArrayList.add(mediaImagePath);
                            Log.d("MoreLikeShareAdapter", "Loading images from server for landscape - " + mediaImagePath);
                            ImageHelper.getInstance().add(localArrayList, "landscape");
                        }
                    }
                }
            }
        }
        // Holders are recycled, and the branches below set only some of these views, so the ring,
        // background and queued label are reset first.
        localSongViewHolder.downloadProgress.setBackgroundResource(R.drawable.transparent);
        localSongViewHolder.centreRing.setBackgroundResource(R.drawable.circular_full_border);
        localSongViewHolder.queuedText.setVisibility(View.GONE);
        localSongViewHolder.movieDetails.titleText.setText(Html.fromHtml(this.movies.get(position).getMediaTitle()));
        if ((this.movies.get(position).getMediaLanguage() != null) && (this.movies.get(position).getMediaLanguage().size() > 0) && (this.movies.get(position).getMediaLanguage().get(0) != null)) {
            // Assumes getIndustry() has an element whenever a language does. When the two match
            // ignoring case, only the language is shown; otherwise both are joined with a dash,
            // for example "A" and "B" give "A-B".
            if (((String) this.movies.get(position).getMediaLanguage().get(0)).equalsIgnoreCase((String) this.movies.get(position).getIndustry().get(0))) {
                localSongViewHolder.movieDetails.languageText.setText(Html.fromHtml((String) this.movies.get(position).getMediaLanguage().get(0)));
            } else {
                localSongViewHolder.movieDetails.languageText.setText(Html.fromHtml((String) this.movies.get(position).getMediaLanguage().get(0) + "-" + (String) this.movies.get(position).getIndustry().get(0)));
            }
        }
        localSongViewHolder.movieDetails.sizeText.setText(Html.fromHtml(this.movies.get(position).getSizestr()));
        // The duration string is parsed as the bar maximum, and a non-numeric duration throws
        // NumberFormatException.
        localSongViewHolder.movieDetails.watchedProgress.setMax(Integer.parseInt(this.movies.get(position).getMediaDuration()));
        localSongViewHolder.movieDetails.watchedProgress.setProgress(this.movies.get(position).getWatchedstatus());
        localSongViewHolder.movieImage.setVisibility(View.VISIBLE);
        localSongViewHolder.transparentBlackLayer.setVisibility(View.GONE);
        Log.d("Download sequence", "status of listener - " + status + " position - " + position);
        if (status == -1) {
            localSongViewHolder.movieDetails.playButton.setVisibility(View.INVISIBLE);
            localSongViewHolder.movieDetails.progressLayout.setVisibility(View.INVISIBLE);
            localSongViewHolder.movieDetails.deleteButton.setVisibility(View.INVISIBLE);
            localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
            localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
        } else if (localSongViewHolder.getAdapterPosition() == position) {
            ImageView actionIcon = localSongViewHolder.actionIcon;
            if (status >= 25) {
                actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
            } else {
                actionIcon.setImageResource(R.drawable.ic_download_24dp);
            }
        }
        // In offline mode, a row is marked SELECT when its id equals, case-sensitively, an id in
        // selectedList. This loop never clears SELECT. All three click targets route to selection
        // handlers.
        if (this.offlineMode) {
            Log.d("If movies", " sending through offline button");
            localSongViewHolder.centreRing.setVisibility(View.GONE);
            localSongViewHolder.transparentBlackLayer.setVisibility(View.GONE);
            localSongViewHolder.thumbLaterImage.setVisibility(View.GONE);
            localSongViewHolder.movieDetails.progressLayout.setVisibility(View.GONE);
            localSongViewHolder.movieDetails.playButton.setVisibility(View.GONE);
            localSongViewHolder.movieDetails.deleteButton.setVisibility(View.GONE);
            localSongViewHolder.movieDetails.watchedProgress.setVisibility(View.GONE);
            Log.e("Mode ", String.valueOf(this.movies.get(position).getMode()) + " " + position + " " + this.selectedList.size());
            for (int i = 0; i < this.selectedList.size(); i = i + 1) {
                Log.e("--------- ", this.selectedList.get(i).getMediaId() + " " + this.movies.get(position).getMediaId());
                if (this.selectedList.get(i).getMediaId().equals(this.movies.get(position).getMediaId())) {
                    Log.e("XXXXXX", " Match");
                    this.movies.get(position).setMode(Result.SELECT);
                }
            }
            Log.e("Mode ", String.valueOf(this.movies.get(position).getMode()) + " " + position + " " + this.selectedList.size());
            if (this.movies.get(position).getMode() == Result.SELECT) {
                localSongViewHolder.cardTransLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.overlay));
                localSongViewHolder.cardTransImageLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.overlay));
                localSongViewHolder.movieImageLayout.setVisibility(View.VISIBLE);
                localSongViewHolder.movieImageTick.setVisibility(View.VISIBLE);
            } else {
                localSongViewHolder.movieImageLayout.setVisibility(View.GONE);
                localSongViewHolder.movieImageTick.setVisibility(View.GONE);
                localSongViewHolder.cardTransLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent));
                localSongViewHolder.cardTransImageLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent));
            }
            localSongViewHolder.movieImage.setOnClickListener(new SelectImageClickListener(this, position));
            localSongViewHolder.movieDetails.detailsLayout.setOnClickListener(new SelectImageSecondClickListener(this, position));
            localSongViewHolder.movieDetails.playButton.setOnClickListener(new SelectImageClickListener(this, position));
        } else {
            if (status == -1) {
                Log.d("If Status is", " == NONE Not Downloaded Video");
                localSongViewHolder.transparentBlackLayer.setVisibility(View.GONE);
                localSongViewHolder.thumbLaterImage.setVisibility(View.GONE);
                localSongViewHolder.movieDetails.deleteButton.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.noNetworkView.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.playButton.setVisibility(View.INVISIBLE);
                localSongViewHolder.downloadProgress.setVisibility(View.GONE);
                localSongViewHolder.movieDetails.percentText.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.percentText.setText("0%");
                localSongViewHolder.movieDetails.progressLayout.setVisibility(View.VISIBLE);
                localSongViewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
                // The ring shows either way. The waiting view is hidden only while connected over
                // Wi-Fi or mobile.
                if (NetworkChangeReceiver.isConnected(this.context)
                        && (NetworkChangeReceiver.isWifi(this.context) || NetworkChangeReceiver.isMobile(this.context))) {
                    localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
                    localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
                } else {
                    localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
                }
                localSongViewHolder.movieImage.setOnClickListener(new PlayImageClickListener(this, position));
                localSongViewHolder.movieDetails.detailsLayout.setOnClickListener(new PlayClickListener(this, position));
            } else if (status == -2) {
                Log.d("If Status is", " == READY_TO_PLAY Downloaded Video & Not Sending through offline Button");
                localSongViewHolder.transparentBlackLayer.setVisibility(View.GONE);
                localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
                localSongViewHolder.thumbLaterImage.setVisibility(View.GONE);
                localSongViewHolder.movieDetails.playButton.setVisibility(View.VISIBLE);
                localSongViewHolder.movieDetails.deleteButton.setVisibility(View.VISIBLE);
                localSongViewHolder.downloadProgress.setVisibility(View.INVISIBLE);
                localSongViewHolder.downloadProgress.setProgress(0);
                localSongViewHolder.movieDetails.percentText.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.percentText.setText("0%");
                localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
                localSongViewHolder.actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
                // Downloaded rows still show the tick overlay when selected.
                if (this.movies.get(position).getMode() == Result.SELECT) {
                    localSongViewHolder.movieImageLayout.setVisibility(View.VISIBLE);
                    localSongViewHolder.movieImageTick.setVisibility(View.VISIBLE);
                } else {
                    localSongViewHolder.movieImageLayout.setVisibility(View.GONE);
                    localSongViewHolder.movieImageTick.setVisibility(View.GONE);
                }
                localSongViewHolder.movieImage.setOnClickListener(new PlayLoadingClickListener(this, position));
                localSongViewHolder.movieDetails.detailsLayout.setOnClickListener(new PlayWaitClickListener(this, position));
                localSongViewHolder.movieDetails.playButton.setOnClickListener(new SharePlayMovieClickListener(this, position));
            } else if (status == -3) {
                Log.e("If Status is", " == GET_LATER_AVAILABLE Downloaded & Not Sending through offline Button");
                // A FALSE tag, which the orange title step sets and which stays when no local
                // image loaded, keeps the black layer hidden. A TRUE or missing tag shows the
                // layer and hides the image.
                if (localSongViewHolder.movieImage.getTag() != null && !Boolean.valueOf(localSongViewHolder.movieImage.getTag().toString())) {
                    localSongViewHolder.transparentBlackLayer.setVisibility(View.GONE);
                } else {
                    localSongViewHolder.transparentBlackLayer.setVisibility(View.VISIBLE);
                    localSongViewHolder.movieImage.setAlpha(0.0F);
                }
                localSongViewHolder.centreRing.setVisibility(View.GONE);
                localSongViewHolder.downloadProgress.setVisibility(View.VISIBLE);
                localSongViewHolder.movieDetails.percentText.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.percentText.setText("0%");
                localSongViewHolder.movieDetails.playButton.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.deleteButton.setVisibility(View.GONE);
                localSongViewHolder.movieDetails.progressLayout.setVisibility(View.VISIBLE);
                localSongViewHolder.thumbLaterImage.setVisibility(View.VISIBLE);
                localSongViewHolder.movieImage.setOnClickListener(new ImageTapPlayClickListener(this, position));
                localSongViewHolder.movieDetails.detailsLayout.setOnClickListener(new PlayButtonClickListener(this, position));
            } else if (status >= 0) {
                Log.d("If Status is", " > than NONE -- Downloading Video");
                localSongViewHolder.transparentBlackLayer.setVisibility(View.GONE);
                localSongViewHolder.thumbLaterImage.setVisibility(View.GONE);
                localSongViewHolder.movieDetails.deleteButton.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.playButton.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.progressLayout.setVisibility(View.VISIBLE);
                localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
                localSongViewHolder.movieDetails.watchedProgress.setVisibility(View.VISIBLE);
                localSongViewHolder.downloadProgress.setVisibility(View.VISIBLE);
                if (status > 0) {
                    localSongViewHolder.downloadProgress.setProgress(status);
                }
                setAnimatedDrawable(localSongViewHolder.actionIcon, R.drawable.avd_download_start);
                localSongViewHolder.movieDetails.percentText.setVisibility(View.VISIBLE);
                localSongViewHolder.movieDetails.percentText.setText("0%");
                int progress = 1;
                if (status == 1) {
                    localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
                    localSongViewHolder.movieDetails.percentText.setText("1%");
                } else if (status == 0) {
                    localSongViewHolder.downloadProgress.setProgress(0);
                    if (localSongViewHolder.movieDetails.waitingView.getVisibility() != View.VISIBLE || !this.movies.get(position).isDownload()) {
                        if (localSongViewHolder.movieDetails.waitingView.getVisibility() != View.VISIBLE && this.movies.get(position).isDownload()) {
                            localSongViewHolder.movieDetails.waitingView.setVisibility(View.VISIBLE);
                        } else {
                            ArrayList<DPojo> list = new ArrayList<>();
                            list.add(new DPojo(this.movies.get(position).getMediaId(), -1));
                            if (!DPojoHelper.getInstance().isDownloading(list)) {
                                localSongViewHolder.downloadProgress.setBackgroundResource(R.drawable.circular_dotted_tint);
                                localSongViewHolder.centreRing.setBackgroundResource(R.drawable.circular_full);
                                localSongViewHolder.queuedText.setVisibility(View.VISIBLE);
                                localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // progress feeds only the log line below.
                    progress = 0;
                } else {
                    if (status == -1) {
                        localSongViewHolder.movieDetails.playButton.setVisibility(View.INVISIBLE);
                        localSongViewHolder.movieDetails.progressLayout.setVisibility(View.INVISIBLE);
                        localSongViewHolder.movieDetails.deleteButton.setVisibility(View.INVISIBLE);
                        localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
                        localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
                    } else if (localSongViewHolder.getAdapterPosition() == position) {
                        ImageView actionIcon = localSongViewHolder.actionIcon;
                        if (status >= 25) {
                            actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
                        } else {
                            actionIcon.setImageResource(R.drawable.ic_download_24dp);
                        }
                        if (status > 0) {
                            localSongViewHolder.downloadProgress.setProgress(status);
                            localSongViewHolder.downloadProgress.setBackgroundResource(R.drawable.transparent);
                            localSongViewHolder.movieDetails.percentText.setVisibility(View.VISIBLE);
                            Log.d("Download sequence", "movieDetails of percentage set - " + localSongViewHolder.movieDetails.titleText.getText());
                            localSongViewHolder.movieDetails.percentText.setText(status + "%");
                            localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
                        }
                    }
                    progress = status;
                }
                Log.d("Download sequence", "progress - " + progress + "get status - " + status + " p 0.0 media id - " + this.movies.get(position).getMediaId());
                Log.d("Download sequence", "Adding progress listener" + status);
                localSongViewHolder.movieImage.setOnClickListener(new PlayTapClickListener(this, position));
                localSongViewHolder.movieDetails.detailsLayout.setOnClickListener(new PlayTextClickListener(this, position));
            }
            Log.d("Download sequence", " Checking " + this.windowKey);
            // Adds a download listener for this row, keyed windowKey + mediaId. For example,
            // windowKey "top" and id "m42" give "topm42". windowKey starts as "", so until
            // subscribeToList runs the key is the bare id. MovieDownloadListener updates the row
            // while the holder still sits at this position.
            DownloadController.getInstance().addListener(this.owner.windowKey + this.movies.get(position).getMediaId(), new MovieDownloadListener(this, localSongViewHolder, position));
        }
        // These five targets are wired in every mode, offline included.
        localSongViewHolder.actionIcon.setOnClickListener(new GetLaterClickListener(this, position, localSongViewHolder));
        localSongViewHolder.movieDetails.deleteButton.setOnClickListener(new ShareMenuClickListener(this, position, localSongViewHolder));
        localSongViewHolder.thumbLaterImage.setOnClickListener(new MoveItClickListener(this, position));
        // The no-network view opens the paused-download alert, the ring the download dialog.
        localSongViewHolder.movieDetails.noNetworkView.setOnClickListener(new StorageSettingsClickListener(this));
        localSongViewHolder.downloadProgress.setOnClickListener(new DownloadDialogClickListener(this));
        int currentStatus = this.movies.get(position).getStatus();
        // Any row at 0 or above gets the delete button, in offline mode too.
        if (currentStatus >= 0) {
            localSongViewHolder.movieDetails.deleteButton.setVisibility(View.VISIBLE);
        }
        // Decides the no-network look, overriding the visuals set earlier. Rows below 0 never get
        // it. A row at 0 or above gets it when there is no Wi-Fi or mobile connection, or when it
        // is on mobile without Util.dataPermission. For example, status 40 on mobile without
        // permission shows the no-network view, the download icon and no percent.
        if (NetworkChangeReceiver.isConnected(this.context) && NetworkChangeReceiver.isWifi(this.context)
                || NetworkChangeReceiver.isConnected(this.context) && NetworkChangeReceiver.isMobile(this.context) || currentStatus < 0) {
            if (currentStatus < 0 || !NetworkChangeReceiver.isMobile(this.context) || Util.dataPermission) {
                Log.d("No Network", "on bind of " + this.movies.get(position).getMediaTitle() + " state - false");
                localSongViewHolder.movieDetails.noNetworkView.setVisibility(View.INVISIBLE);
                localSongViewHolder.actionIcon.setTag(null);
            } else {
                Log.d("No Network", "on bind of " + this.movies.get(position).getMediaTitle() + " state - true");
                localSongViewHolder.movieDetails.noNetworkView.setVisibility(View.VISIBLE);
                localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.playButton.setVisibility(View.INVISIBLE);
                localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
                localSongViewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
                localSongViewHolder.movieDetails.percentText.setVisibility(View.INVISIBLE);
                localSongViewHolder.movieDetails.percentText.setText("0%");
                localSongViewHolder.actionIcon.setTag(null);
                localSongViewHolder.movieDetails.progressLayout.setVisibility(View.VISIBLE);
                // Runs on every bind that shows this look, so each such row triggers the
                // notification call.
                DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("network_off_morelike_adpter");
            }
        } else {
            Log.d("No Network", "on bind of " + this.movies.get(position).getMediaTitle() + " state - true + status" + currentStatus);
            localSongViewHolder.movieDetails.noNetworkView.setVisibility(View.VISIBLE);
            localSongViewHolder.movieDetails.waitingView.setVisibility(View.INVISIBLE);
            localSongViewHolder.movieDetails.playButton.setVisibility(View.INVISIBLE);
            localSongViewHolder.centreRing.setVisibility(View.VISIBLE);
            localSongViewHolder.movieDetails.percentText.setVisibility(View.INVISIBLE);
            localSongViewHolder.movieDetails.percentText.setText("0%");
            localSongViewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
            localSongViewHolder.actionIcon.setTag(null);
            localSongViewHolder.movieDetails.progressLayout.setVisibility(View.VISIBLE);
            DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("network_off_morelike_adpter");
        }
        // Strictly above 25: a row at exactly 25 keeps the icon chosen earlier.
        if (currentStatus > 25) {
            localSongViewHolder.actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
        } else if (currentStatus >= 0) {
            localSongViewHolder.downloadProgress.setVisibility(View.VISIBLE);
        }
        // Receives negative statuses too, for example -2 on ready rows.
        localSongViewHolder.downloadProgress.setProgress(currentStatus);
        if (currentStatus == -2) {
            Log.e("rebuildStatus ", this.movies.get(position).getMediaId() + " inner status " + this.movies.get(position).getMediaTitle());
            // Records ready rows (-2) in the shared Util.InnerMap, keyed by media id.
            Util.InnerMap.put(this.movies.get(position).getMediaId(), currentStatus);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        // attachToRoot is false because RecyclerView attaches the view itself. parentView keeps
        // only the most recent parent.
        View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.morelikeshare_layout, paramViewGroup, false);
        this.parentView = paramViewGroup;
        return new MovieCardTransHolder(view);
    }

    static {
        // Runs when the class loads, so currentKey is "" until the first subscribeToList call.
        currentKey = "";
    }
}
