/*
 * Backs a RecyclerView of movie cards. setMovies copies a list into movies, and onBindViewHolder
 * paints each card from that item's status and the current network state. Each bind also attaches
 * click listener objects built with the adapter and position, and registers a download listener
 * with DownloadController. Taps reach onItemClick, which either toggles multi-selection or opens a
 * MovieDetailFragment; selection keeps selectedMovies, the SelectionCounter and each Result's mode
 * in step and posts the selection as an OfflineWatchSend. The constructor registers the adapter
 * with Provider and ListenerRegistry2, and onEvent copies watched progress from incoming
 * WatchedStatusEvents onto the matching item.
 */
package com.talvivik.offline.ui.MovieAssets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.events.EventListener;
import com.talvivik.offline.events.ListenerRegistry2;
import com.talvivik.offline.events.WatchedStatusEvent;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.content.download.DownloadController;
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
import java.util.HashMap;

/**
 * Receives events through EventListener.onEvent once the constructor has registered it under the
 * key "AssetMore".
 */
public final class MoreLikeAdapter extends RecyclerView.Adapter implements EventListener {
   Context context;
   /**
    * Results picked in multi-select mode. While it is non-empty, a PLAY tap toggles selection
    * instead of opening details. ArrayList.remove(Object) finds the entry to drop by equals.
    */
   private ArrayList<Result> selectedMovies = new ArrayList<>();
   /**
    * Backing list for every position. setMovies refills it in place, so this list object is kept
    * rather than replaced.
    */
   public ArrayList<Result> movies = new ArrayList<>();
   Handler handler;
   /**
    * Filled by setMovies with each media id's index in the list passed to it.
    */
   HashMap<String, Integer> positionByMediaId;
   private SelectionCounter counter;
   /**
    * Overwritten on every bind that has a chunk count, so it holds the value of the last such item
    * bound, not of any fixed position.
    */
   private int chunkCount = 0;
   private DownloadProgressNotifier notifier;

   public MoreLikeAdapter(Context c) {
      this.context = c;
      this.movies = new ArrayList<>();
      this.positionByMediaId = new HashMap<>();
      // The counter is created with this adapter and starts at zero; toggleSelection moves it up
      // or down one step per tap.
      this.counter = new SelectionCounter(this);
      Provider.getInstance().register(this);
      // A no-argument Handler binds to the looper of the constructing thread, so the delayed
      // runnables posted from onItemClick and onBindViewHolder run on that thread.
      this.handler = new Handler();
      this.notifier = new DownloadProgressNotifier(Util.NotificationContext);
      // The same instance goes to both registries, so it can receive callbacks from either.
      ListenerRegistry2.getInstance().register("AssetMore",this);
   }

   /**
    * Replaces the image with a fresh animated vector and starts it at once. A call on every bind
    * therefore restarts the animation each time the card is rebound.
    */
   void setAnimatedDrawable(ImageView imageView, int resId) {
      AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(this.context, resId);
      imageView.setImageDrawable(drawable);
      ((Animatable)drawable).start();
   }

   /**
    * Flips one item between SELECT and PLAY mode. Example: tapping positions 2 and 5 gives two
    * selected items and a count of 2; tapping 2 again sets its mode to PLAY and leaves one. Each
    * flip posts a new OfflineWatchSend carrying selectedMovies and rebinds the row, so the
    * selection overlay follows the new mode.
    */
   private void toggleSelection(int position) {

         try {
            // For an out-of-range position this get throws before the size check, the catch below
            // takes it, and the tap does nothing.
            this.movies.get(position);
            if (this.movies.size() > position) {
               if (this.movies.get(position).getMode() != Result.SELECT) {
                  this.selectedMovies.add(this.movies.get(position));
                  this.counter.updateCount(true);
                  this.movies.get(position).setMode(Result.SELECT);
                  OfflineWatchSend send2 = new OfflineWatchSend();
                  send2.setSelectedMovies(this.selectedMovies);
                  Provider.getInstance().post(send2);
                  this.notifyItemChanged(position);
               } else {
                  // Uses Result equality to find the entry. An equal but different instance is
                  // also removed.
                  this.selectedMovies.remove(this.movies.get(position));
                  this.counter.updateCount(false);
                  this.movies.get(position).setMode(Result.PLAY);
                  OfflineWatchSend send = new OfflineWatchSend();
                  send.setSelectedMovies(this.selectedMovies);
                  Provider.getInstance().post(send);
                  this.notifyItemChanged(position);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

   }

   /**
    * False when there is no active network (getActiveNetworkInfo returns null) or when it is not
    * both of Wi-Fi type and connected.
    */
   boolean isWifiConnected() {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected();
   }

   /**
    * Same test as isWifiConnected, but for the mobile network type.
    */
   boolean isMobileConnected() {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.isConnected();
   }

   public final Result getItem(int position) {
      return this.movies.get(position);
   }

   /**
    * Routes a tap by the status the listener reports. SELECT always toggles. PLAY toggles while
    * any item is selected, so once selection starts, further taps extend it. With no selection,
    * PLAY opens details. CANCEL and unknown statuses do nothing.
    */
   public final void onItemClick(int status, int position) {
      Log.e("clg","MovieSelect status:"+status+" position:"+position+" selectedMovies.size():"+selectedMovies.size());
      if (status == Result.SELECT) {
         this.toggleSelection(position);
      } else if (status == Result.PLAY) {
         if (this.selectedMovies.size() != 0) {
            this.toggleSelection(position);
         } else {
            try {
               Log.e("clg","PLAY1");
               // The bounds check keeps getItem from throwing for a stale position taken from a
               // recycled holder.
               if (position >= 0 && position < this.getItemCount()) {
                  Log.e("clg","PLAY2");
                  // An item still in SELECT mode is not opened, even when nothing else is
                  // selected.
                  if (this.getItem(position).getMode() != Result.PLAY) {
                     return;
                  }

                  try {
                     Log.e("clg","PLAY3");
                     // On every API level the context must be MoveItActivityOreo. A wrong type
                     // throws ClassCastException into the catch below, and the tap does nothing.
                     // Pending transactions are flushed before the replace.
                     if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        ((MoveItActivityOreo)this.context).getFragmentManager().executePendingTransactions();
                        ((MoveItActivityOreo)this.context).getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, MovieDetailFragment.newInstance(this.getItem(position))).commit();
                     } else {
                        ((MoveItActivityOreo)this.context).getFragmentManager().executePendingTransactions();
                        ((MoveItActivityOreo)this.context).getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, MovieDetailFragment.newInstance(this.getItem(position))).commit();
                     }

                     // Runs 5 ms after the commit on this adapter's handler, so it comes after the
                     // fragment replace has been queued.
                     this.handler.postDelayed(new OpenDetailRunnable(this, position), 5L);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else if (status == Result.CANCEL) {
      }

   }

   @Override
   public final void onEvent(Object o) {
      // Every event delivered here must be a WatchedStatusEvent. Any other type throws ClassCastException, and
      // this method does not catch it.
      WatchedStatusEvent event = (WatchedStatusEvent)o;
      // contains and indexOf both use equals, so the event's movie may be a different instance.
      // Only the first match is updated, and its stored object gets the event's watched value.
      if (this.movies.contains(event.getMovie())) {
         int position = this.movies.indexOf(event.getMovie());
         this.movies.get(position).setWatchedstatus(event.getMovie().getWatchedstatus());
         this.notifyItemChanged(position);
      }
   }

   /**
    * Copies the list. A null argument simply empties it. Each media id maps to its index, so with
    * duplicate ids the later index wins.
    */
   public final void setMovies(ArrayList<Result> movies) {
      this.movies.clear();
      if (movies != null) {
         this.movies.addAll(movies);

         for(int i = 0; i < movies.size(); ++i) {
            this.positionByMediaId.put(movies.get(i).getMediaId(), i);

         }
      }

      // Posted to the main looper, so MoviesLoadedRunnable runs on the UI thread after this call
      // returns, whichever thread called setMovies.
      Handler pos = new Handler(Looper.getMainLooper());
      pos.post(new MoviesLoadedRunnable(this));
   }

   @Override
   public final int getItemCount() {
      return this.movies.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder always builds a MovieCardHolder.
      MovieCardHolder viewHolder = (MovieCardHolder)holder;
      // Only while Util.cordinateSet is false do the first two positions schedule a runnable with
      // their holder, 5 ms later.
      if (!Util.cordinateSet) {
         if (position == 0) {
            this.handler.postDelayed(new FirstItemRunnable(this, viewHolder), 5L);
         }

         if (position == 1) {
            this.handler.postDelayed(new SecondItemRunnable(this, viewHolder), 5L);
         }
      }

      if (this.movies.get(position).getMediaChunkCount() != null) {
         this.chunkCount = Integer.valueOf(this.movies.get(position).getMediaChunkCount());
      }

      String imageType = "";
      String imageName = "";
      // The last portrait poster wins because the loop never stops early. Its file name is the
      // last path segment: "a/b/p.jpg" gives "p.jpg". A path without '/' splits into one part and
      // leaves imageName empty.
      if (this.movies.get(position).getMediaPoster().size() > 0) {
         for (MediaPoster type : this.movies.get(position).getMediaPoster()) {
            if (type.getMediaImageType().equalsIgnoreCase("portrait")) {
               imageType = type.getMediaImageType();
               String imagePath = type.getMediaImagePath();
               Log.e("MoreLikeShareAdapter image ", " " + imagePath);
               if (imagePath != null) {
                  String[] path = imagePath.split("/");
                  if (path.length > 1) {
                     imageName = path[path.length - 1];
                  }
               }
            }
         }
      }

      // Title colour: brown for NONE, orange for statuses up to 24 other than READY_TO_PLAY, and
      // green otherwise. The orange case also tags the poster FALSE, and that tag decides the
      // later-overlay below.
      if (this.movies.get(position).getStatus() == Result.NONE) {
         viewHolder.cardTitle.setBackgroundResource(R.color.card_brown);
      } else if (this.movies.get(position).getStatus() <= 24 && this.movies.get(position).getStatus() != Result.READY_TO_PLAY) {
         // Once the outer test has passed, every status is at most 24, so the "< 25" half makes
         // this inner test always true.
         if (this.movies.get(position).getStatus() == Result.GET_LATER_AVAILABLE || this.movies.get(position).getStatus() < 25) {
            viewHolder.poster.setTag(Boolean.FALSE);
            viewHolder.cardTitle.setBackgroundResource(R.color.card_orange);
         }
      } else {
         viewHolder.cardTitle.setBackgroundResource(R.color.card_green);
      }

      String url = "";
      viewHolder.cardTitle.setText(this.movies.get(position).getMediaTitle());
      File file = DataUtil.getLocalMovieImages(imageName, imageType);
      DataUtil.getLocalMovieImagesString(imageName, imageType);
      // Cleared first so a recycled holder never shows the previous item's poster while the new
      // one loads.
      viewHolder.poster.setImageRes(R.drawable.transparent);
      if (file != null) {
         // A zero-length cached image is deleted and nothing is drawn for this bind.
         if (file.length() <= 0L) {
            file.delete();
         } else if (imageName.indexOf("placeholder") < 0) {
            Log.d("mlsa", "Loading images from local folder" + imageName);
            // Poster alpha by status: 0.6 for NONE, 0.6 for the downloading range only while
            // isImageloaded is false, and 0 for every other status.
            if (this.movies.get(position).getStatus() == Result.NONE) {
               if (this.movies.get(position).isImageloaded()) {
                  Picasso.with(this.context).load(file).config(Bitmap.Config.RGB_565).into(viewHolder.poster.getImageView());
               } else {
                  Picasso.with(this.context).load(file).config(Bitmap.Config.RGB_565).into(viewHolder.poster.getImageView());
               }

               viewHolder.poster.setAlpha(0.6F);
            } else if (this.movies.get(position).getStatus() <= 24 && this.movies.get(position).getStatus() != Result.READY_TO_PLAY) {
               if (this.movies.get(position).getStatus() == Result.GET_LATER_AVAILABLE || this.movies.get(position).getStatus() < 25) {
                  // Tag TRUE here replaces the FALSE set above, so a cached poster in this range
                  // later shows the later-overlay when the status is GET_LATER_AVAILABLE.
                  viewHolder.poster.setTag(Boolean.TRUE);
                  if (this.movies.get(position).isImageloaded()) {
                     Picasso.with(this.context).load(file).config(Bitmap.Config.RGB_565).into(viewHolder.poster.getImageView());
                  } else {
                     Picasso.with(this.context).load(file).config(Bitmap.Config.RGB_565).into(viewHolder.poster.getImageView());
                     viewHolder.poster.setAlpha(0.6F);
                  }
               }
            } else {
               Picasso.with(this.context).load(file).config(Bitmap.Config.RGB_565).into(viewHolder.poster.getImageView());
               viewHolder.poster.setAlpha(0.0F);
            }
         } else {
            viewHolder.cardTitle.setVisibility(View.VISIBLE);
            viewHolder.poster.setImageRes(R.drawable.transparent);
         }
      } else {
         // With no local file, each non-empty portrait or landscape URL is queued with
         // ImageHelper. Only portrait URLs get a listener carrying the image name, position and
         // holder.
         Log.d("MoreLikeShareAdapter", "Loading images from server");
         if (this.movies.get(position).getMediaPoster().size() > 0) {
            for (MediaPoster it : this.movies.get(position).getMediaPoster()) {
               if (it.getMediaImagePath() == null || it.getMediaImagePath().isEmpty()) {
                  continue;
               }

               if (it.getMediaImageType().equalsIgnoreCase("portrait")) {
                  url = it.getMediaImagePath();
                  ArrayList<String> log = new ArrayList<>();
                  log.add(url);
                  ImageHelper.getInstance().add(log, "portrait");
                  ImageHelper.getInstance().addImageListener(url, new PortraitImageListener(this, imageName, position, viewHolder));
               } else if (it.getMediaImageType().equalsIgnoreCase("landscape")) {
                  url = it.getMediaImagePath();
                  ArrayList<String> log = new ArrayList<>();
                  log.add(url);
                  Log.d("MoreLikeShareAdapter", "Loading images from server for landscape - " + url);
                  ImageHelper.getInstance().add(log, "landscape");
               }
            }
         }
      }

      // Recycled holders keep old view state, so these backgrounds and the queued indicator are
      // reset before the status branches set them again.
      viewHolder.downloadProgress.setBackgroundResource(R.drawable.transparent);
      viewHolder.iconBackground.setBackgroundResource(R.drawable.circular_full_border);
      viewHolder.queuedIndicator.setVisibility(View.GONE);
      viewHolder.details.title.setText(Html.fromHtml(this.movies.get(position).getMediaTitle()));
      // Shows the first language once when it matches the first industry ignoring case ("A" and
      // "a" give "A"); otherwise it shows both joined by a hyphen ("A-B"). A non-empty language
      // list requires at least one industry entry.
      if (this.movies.size() > 0 && this.movies.get(position).getMediaLanguage() != null && this.movies.get(position).getMediaLanguage().size() > 0) {
         if (this.movies.get(position).getMediaLanguage().get(0).equalsIgnoreCase(this.movies.get(position).getIndustry().get(0))) {
            viewHolder.details.language.setText(Html.fromHtml((String)this.movies.get(position).getMediaLanguage().get(0)));
         } else {
            viewHolder.details.language.setText(Html.fromHtml((String)this.movies.get(position).getMediaLanguage().get(0) + "-" + (String)this.movies.get(position).getIndustry().get(0)));
         }
      }

      viewHolder.details.size.setText(Html.fromHtml(this.movies.get(position).getSizestr()));

      // The duration string becomes the watched bar's maximum, and the watched status is drawn on
      // that scale. A non-numeric duration throws NumberFormatException out of the bind.
      viewHolder.details.watchedProgress.setMax(Integer.parseInt(this.movies.get(position).getMediaDuration()));
      viewHolder.details.watchedProgress.setProgress(this.movies.get(position).getWatchedstatus());
      viewHolder.laterOverlay.setVisibility(View.GONE);
      Log.d("Download sequence", "status of listener - " + this.movies.get(position).getStatus() + " position - " + position);
      // Starts as the raw status; the downloading branch below may overwrite it before it is
      // drawn.
      int progressPercentage = this.movies.get(position).getStatus();
      // Status: -1 not downloaded, -2 ready to play, -3 available later, >= 0 download progress in percent
      int status = this.movies.get(position).getStatus();
      // First pass: a not-downloaded item hides its action controls. For any other status, a
      // holder still bound to this position gets a play icon from 25 up and a download icon below,
      // e.g. 30 → play, 10 → download.
      if (status == -1) {
         viewHolder.details.offlineButton.setVisibility(View.INVISIBLE);
         viewHolder.details.downloadInfo.setVisibility(View.INVISIBLE);
         viewHolder.details.deleteButton.setVisibility(View.INVISIBLE);
         viewHolder.iconBackground.setVisibility(View.VISIBLE);
         viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
      }
      else if (viewHolder.getAdapterPosition() == position) {
         if (this.movies.get(position).getStatus() >= 25) {
            viewHolder.actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
         } else {
            viewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
         }
      }

      if (status == -1) {
         Log.d("If Status is", " == NONE Not Downloaded Video");
         viewHolder.laterOverlay.setVisibility(View.GONE);
         viewHolder.laterButton.setVisibility(View.GONE);
         viewHolder.details.deleteButton.setVisibility(View.INVISIBLE);
         viewHolder.details.offlineButton.setVisibility(View.INVISIBLE);
         viewHolder.downloadProgress.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setText("0%");
         viewHolder.details.downloadInfo.setVisibility(View.VISIBLE);
         viewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
         if (NetworkChangeReceiver.isConnected(this.context) && (NetworkChangeReceiver.isWifi(this.context) || NetworkChangeReceiver.isMobile(this.context))) {
            viewHolder.iconBackground.setVisibility(View.VISIBLE);
            viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
         } else {
            viewHolder.iconBackground.setVisibility(View.VISIBLE);
         }

         viewHolder.poster.setOnClickListener(new NotDownloadedPosterClickListener(this, position));
         viewHolder.details.detailsLayout.setOnClickListener(new NotDownloadedDetailsClickListener(this, position));
      } else if (status == -2) {
         Log.d("If Status is", " == READY_TO_PLAY Downloaded Video & Not Sending through offline Button");
         viewHolder.laterOverlay.setVisibility(View.GONE);
         viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
         viewHolder.laterButton.setVisibility(View.GONE);
         viewHolder.details.offlineButton.setVisibility(View.VISIBLE);
         viewHolder.details.deleteButton.setVisibility(View.VISIBLE);
         viewHolder.downloadProgress.setVisibility(View.INVISIBLE);
         viewHolder.downloadProgress.setProgress(0);
         viewHolder.details.percentage.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setText("0%");
         viewHolder.iconBackground.setVisibility(View.VISIBLE);
         viewHolder.actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
         if (this.movies.get(position).getMode() == Result.SELECT) {
            viewHolder.selectionOverlay.setVisibility(View.VISIBLE);
            viewHolder.selectionCheck.setVisibility(View.VISIBLE);
         } else {
            viewHolder.selectionOverlay.setVisibility(View.GONE);
            viewHolder.selectionCheck.setVisibility(View.GONE);
         }

         viewHolder.poster.setOnClickListener(new ReadyPosterClickListener(this, position));
         viewHolder.details.detailsLayout.setOnClickListener(new ReadyDetailsClickListener(this, position));
         viewHolder.details.offlineButton.setOnClickListener(new OfflineButtonClickListener(this, position));
      } else if (this.movies.get(position).getStatus() == Result.GET_LATER_AVAILABLE) {
         Log.e("If Status is", " == GET_LATER_AVAILABLE Downloaded & Not Sending through offline Button");
         // A FALSE tag from the colour step hides the overlay. A TRUE or missing tag shows the
         // overlay and makes the poster fully transparent.
         if (viewHolder.poster.getTag() != null && !Boolean.valueOf(viewHolder.poster.getTag().toString())) {
            viewHolder.laterOverlay.setVisibility(View.GONE);
         } else {
            viewHolder.laterOverlay.setVisibility(View.VISIBLE);
            viewHolder.poster.setAlpha(0.0F);
         }

         viewHolder.iconBackground.setVisibility(View.GONE);
         viewHolder.downloadProgress.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setText("0%");
         viewHolder.details.offlineButton.setVisibility(View.INVISIBLE);
         viewHolder.details.deleteButton.setVisibility(View.GONE);
         viewHolder.details.downloadInfo.setVisibility(View.VISIBLE);
         viewHolder.laterButton.setVisibility(View.VISIBLE);
         viewHolder.poster.setOnClickListener(new LaterPosterClickListener(this, position));
         viewHolder.details.detailsLayout.setOnClickListener(new LaterDetailsClickListener(this, position));
      } else if (status >= 0) {
         Log.d("If Status is", " > than NONE -- Downloading Video");
         viewHolder.laterOverlay.setVisibility(View.GONE);
         viewHolder.laterButton.setVisibility(View.GONE);
         viewHolder.details.deleteButton.setVisibility(View.INVISIBLE);
         viewHolder.details.offlineButton.setVisibility(View.INVISIBLE);
         viewHolder.details.downloadInfo.setVisibility(View.VISIBLE);
         viewHolder.iconBackground.setVisibility(View.VISIBLE);
         viewHolder.details.watchedProgress.setVisibility(View.VISIBLE);
         if (this.movies.get(position).getStatus() > 0) {
            viewHolder.downloadProgress.setVisibility(View.VISIBLE);
         }

         this.setAnimatedDrawable(viewHolder.actionIcon, R.drawable.avd_download_start);
         viewHolder.details.percentage.setVisibility(View.VISIBLE);
         viewHolder.details.percentage.setText("0%");
         // Status 1 always reads "1%" and hides the waiting view.
         if (status == 1) {
            viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
            progressPercentage = 1;
            viewHolder.details.percentage.setText("1%");
         } else if (status == 0) {
            viewHolder.downloadProgress.setProgress(0);
            if (viewHolder.details.waitingView.getVisibility() == View.VISIBLE && this.movies.get(position).isDownload()) {
               progressPercentage = 0;
            } else if (viewHolder.details.waitingView.getVisibility() == View.VISIBLE || !this.movies.get(position).isDownload()) {
               // The query is a one-element list holding this media id with -1. If DPojoHelper
               // reports no active download, the card takes the dotted ring, full circle and
               // queued indicator.
               ArrayList<DPojo> status1 = new ArrayList<>();
               status1.add(new DPojo(this.movies.get(position).getMediaId(), -1));
               if (!DPojoHelper.getInstance().isDownloading(status1)) {
                  viewHolder.downloadProgress.setBackgroundResource(R.drawable.circular_dotted_tint);
                  viewHolder.iconBackground.setBackgroundResource(R.drawable.circular_full);
                  viewHolder.queuedIndicator.setVisibility(View.VISIBLE);
                  viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
               }

               progressPercentage = 0;
            } else {
               viewHolder.details.waitingView.setVisibility(View.VISIBLE);
               progressPercentage = 0;
            }
         } else if (this.movies.get(position).getStatus() == Result.NONE) {
            viewHolder.details.offlineButton.setVisibility(View.INVISIBLE);
            viewHolder.details.downloadInfo.setVisibility(View.INVISIBLE);
            viewHolder.details.deleteButton.setVisibility(View.INVISIBLE);
            viewHolder.iconBackground.setVisibility(View.VISIBLE);
            viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
         } else {
            // Statuses from 2 up are drawn as a percentage, e.g. 40 → ring at 40 and text "40%".
            if (viewHolder.getAdapterPosition() == position) {
               progressPercentage = this.movies.get(position).getStatus();
               if (progressPercentage >= 25) {
                  viewHolder.actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
               } else {
                  viewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
               }
            }

            if (progressPercentage > 0) {
               viewHolder.downloadProgress.setProgress(progressPercentage);
               viewHolder.downloadProgress.setBackgroundResource(R.drawable.transparent);
               viewHolder.details.percentage.setVisibility(View.VISIBLE);
               Log.d("Download sequence", "movieDetails of percentage set - " + viewHolder.details.title.getText());
               viewHolder.details.percentage.setText(progressPercentage + "%");
               viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
            }
         }

         Log.d("Download sequence", "progress - " + progressPercentage + "get status - " + this.movies.get(position).getStatus() + " p 0.0 media id - " + this.movies.get(position).getMediaId());
         Log.d("Download sequence", "Adding progress listener" + this.movies.get(position).getStatus());
         viewHolder.poster.setOnClickListener(new DownloadingPosterClickListener(this, position));
         viewHolder.details.detailsLayout.setOnClickListener(new DownloadingDetailsClickListener(this, position));
      }
      // Registered on every bind, under a key made from "assets_more" and the media id, with this
      // bind's holder and position.
      DownloadController.getInstance().addListener("assets_more"+this.movies.get(position).getMediaId(),new AssetDownloadListener(this,viewHolder,position));

      // These listeners are rebuilt on each bind so they carry the current position and holder.
      viewHolder.actionIcon.setOnClickListener(new ActionIconClickListener(this, position, viewHolder));
      viewHolder.details.deleteButton.setOnClickListener(new DeleteButtonClickListener(this, position, viewHolder));
      viewHolder.laterButton.setOnClickListener(new LaterButtonClickListener(this, position));
      viewHolder.details.noNetworkView.setOnClickListener(new NoNetworkClickListener(this));
      viewHolder.downloadProgress.setOnClickListener(new ProgressClickListener(this));
      // Any non-negative status shows delete. Status 0 with isDownload set turns the waiting view
      // on if the status branch left it hidden.
      if (this.movies.get(position).getStatus() >= 0) {
         viewHolder.details.deleteButton.setVisibility(View.VISIBLE);
         if (this.movies.get(position).getStatus() == 0 && viewHolder.details.waitingView.getVisibility() != View.VISIBLE && this.movies.get(position).isDownload()) {
            viewHolder.details.waitingView.setVisibility(View.VISIBLE);
         }
      }

      // Items that are downloading or queued show the no-network state when offline or on mobile data without permission
      if ((!NetworkChangeReceiver.isConnected(this.context) || !NetworkChangeReceiver.isWifi(this.context)) && (!NetworkChangeReceiver.isConnected(this.context) || !NetworkChangeReceiver.isMobile(this.context)) && this.movies.get(position).getStatus() >= 0) {
         // Reached when there is neither a connected Wi-Fi nor a connected mobile network and the
         // item's status is non-negative. The card is reset to a download icon with no percentage,
         // and the notifier is told the network is off.
         Log.d("No Network", "on bind of " + this.movies.get(position).getMediaTitle() + " state - true");
         viewHolder.details.noNetworkView.setVisibility(View.VISIBLE);
         viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
         viewHolder.downloadProgress.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setText("0%");
         viewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
         viewHolder.details.offlineButton.setVisibility(View.INVISIBLE);
         viewHolder.actionIcon.setTag(null);
         viewHolder.iconBackground.setVisibility(View.VISIBLE);
         viewHolder.details.downloadInfo.setVisibility(View.VISIBLE);
         DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("network_off_morelike_adpter");
      } else if (this.movies.get(position).getStatus() >= 0 && NetworkChangeReceiver.isMobile(this.context) && !Util.dataPermission) {
         Log.d("No Network", "on bind of " + this.movies.get(position).getMediaTitle() + " state - true");
         viewHolder.details.noNetworkView.setVisibility(View.VISIBLE);
         viewHolder.details.waitingView.setVisibility(View.INVISIBLE);
         viewHolder.downloadProgress.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setVisibility(View.INVISIBLE);
         viewHolder.details.percentage.setText("0%");
         viewHolder.details.offlineButton.setVisibility(View.INVISIBLE);
         viewHolder.actionIcon.setImageResource(R.drawable.ic_download_24dp);
         viewHolder.actionIcon.setTag(null);
         viewHolder.iconBackground.setVisibility(View.VISIBLE);
         viewHolder.details.downloadInfo.setVisibility(View.VISIBLE);
         DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("network_off_morelike_adpter");
      } else {
         // With a usable network, only the no-network view is hidden; the branch results above
         // stand.
         Log.d("No Network", "on bind of " + this.movies.get(position).getMediaTitle() + " state - false");
         viewHolder.details.noNetworkView.setVisibility(View.INVISIBLE);
         viewHolder.actionIcon.setTag(null);
      }

      // Strictly above 25 here, so a status of exactly 25 keeps whatever icon the earlier steps
      // set.
      if (status > 25) {
         viewHolder.actionIcon.setImageResource(R.drawable.ic_play_player_24dp);
      } else if (status >= 0) {
         viewHolder.downloadProgress.setVisibility(View.VISIBLE);
      }

      // Receives the raw status, including negative values for the not-downloaded, ready and later
      // states.
      viewHolder.downloadProgress.setProgress(status);
      if (this.movies.get(position).getStatus() == Result.READY_TO_PLAY) {
         Log.e("rebuildStatus ", this.movies.get(position).getMediaId() + " inner status " + this.movies.get(position).getMediaTitle());
         // Ready-to-play items are recorded in Util.InnerMap under their media id with the status
         // just drawn.
         Util.InnerMap.put(this.movies.get(position).getMediaId(), status);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated against the parent with attachToRoot false, so the RecyclerView adds the view
      // itself.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.morelikeshare_layout, parent, false);
      return new MovieCardHolder(v);
   }
}
