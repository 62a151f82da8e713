/*
 * Shows search-result movies as RecyclerView rows and runs each row's download, get-later, share,
 * delete and detail actions. movies holds the rows in adapter order, and positionsByMediaId maps a
 * media id to its row index; setMovies, syncMovies and the download callbacks all read or update
 * both, so they must be kept in step. onBindViewHolder chooses a row layout from the movie's
 * status and wires click handlers that change that status in memory, in MovieDatabase and in the
 * DPojoHelper queue. It also registers a DownloadController listener whose callbacks post to the
 * adapter's Handler to redraw the holder. onMovieAction either toggles selection, broadcasting the
 * selected list through Provider, or opens MovieDetailFragment, which needs the context to be a
 * MoveItActivityOreo.
 */
package com.talvivik.offline.search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.events.EventListener;
import com.talvivik.offline.events.ListenerRegistry2;
import com.talvivik.offline.events.WatchedStatusEvent;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.content.download.DownloadListener;
import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.download.event.DownloadDialog;
import com.talvivik.offline.download.event.HomePlaylistRefresh;
import com.talvivik.offline.download.event.KeyboardClose;
import com.talvivik.offline.download.event.MovieSearchNetworkEvent;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.download.event.SharePlayMovie;
import com.talvivik.offline.download.event.StorageAlertPopupEvent;
import com.talvivik.offline.download.event.UpdatePlayer;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.model.OfflineWatchSend;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.MovieDetailFragment;
import com.talvivik.offline.ui.fragments.MoveItDialogHelper;
import com.talvivik.offline.ui.fragments.PeerConnectionCallback;
import com.talvivik.offline.ui.fragments.StorageDialogHelper;
import com.talvivik.offline.ui.fragments.StoragePermissionHelper;
import com.talvivik.offline.ui.fragments.MoveItHelper;
import com.talvivik.offline.ui.fragments.VideoRemovedListener;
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
import java.util.Iterator;
import java.util.List;

public final class SearchAdapter extends RecyclerView.Adapter implements EventListener {
   /**
    * Used for system services, Picasso, toasts and dialogs. Click handlers cast it to Activity,
    * and the detail path casts it to MoveItActivityOreo. The Activity cast after the try in
    * onBindViewHolder runs on every bind, so any non-Activity context fails there.
    */
   Context context;
   /**
    * Optional callback. When it is null, get-later taps skip the counter and the onItemClick call
    * entirely.
    */
   ItemClickListener searchInterface;
   /**
    * Maps a media id to its index in movies. setMovies clears it before refilling; elsewhere
    * entries are added or overwritten.
    */
   HashMap<String, Integer> positionsByMediaId;
   /**
    * Optional hook. When set, onMovieAction calls its onBeforePlay before opening the details
    * screen.
    */
   private PlayListener listener;
   /**
    * Movies picked in selection mode, in the order they were picked. While this list is non-empty,
    * a PLAY action toggles selection instead of opening details. Each change is broadcast in an
    * OfflineWatchSend.
    */
   private ArrayList<Result> selectedMovies = new ArrayList();
   /**
    * Carries deferred notifications, delayed tasks and view updates from download callbacks onto
    * the thread that built the adapter.
    */
   Handler handler;
   /**
    * Overwritten by every bind with the chunk count of the row just bound. It therefore belongs to
    * no single row and is only read by a progress log message.
    */
   int chunkCount = 0;
   /**
    * Number of get-later taps in the current burst, passed to searchInterface. Each tap schedules
    * its own reset to 0 after 10 seconds. Example: taps at 0 s and 4 s report 1 and 2, the first
    * reset zeroes the count at 10 s, and a tap at 12 s reports 1 again.
    */
   int getLaterCount = 0;
   /**
    * Row data, where index i is adapter position i. The field is public, so any outside change
    * must also update positionsByMediaId and notify the adapter, or the download callbacks will
    * target the wrong rows.
    */
   public ArrayList<Result> movies = new ArrayList();

   /**
    * new Handler() binds to the calling thread's Looper, so the adapter must be built on a thread
    * that has one. The context is later cast to Activity or MoveItActivityOreo.
    */
   public SearchAdapter(Context context) {
      this.context = context;
      this.positionsByMediaId = new HashMap();
      this.handler = new Handler();
      // Registers with Provider and under the key "Search" in ListenerRegistry2. onEvent casts
      // whatever arrives to WatchedStatusEvent without checking.
      Provider.getInstance().register(this);
      ListenerRegistry2.getInstance().addListener("Search", this);
   }

   /**
    * Flips one row between SELECT and PLAY mode, keeps selectedMovies in step, posts the whole
    * list in a new OfflineWatchSend and redraws that row only. Example: selecting rows 2 and then
    * 5 posts lists of size 1 and then 2; tapping row 2 again drops it and posts a list of size 1.
    */
   private void toggleSelection(int position) {
      try {
         // An out-of-range position makes this get throw IndexOutOfBoundsException. The catch at
         // the end absorbs it, so nothing changes and no event is posted.
         this.movies.get(position);
         if (this.movies.size() > position) {
            OfflineWatchSend offlineWatchSend;
            if (this.movies.get(position).getMode() == Result.SELECT) {
               // remove drops the first element equal to this Result by Result.equals, so the
               // selection relies on that equality rather than on identity.
               this.selectedMovies.remove(this.movies.get(position));
               this.movies.get(position).setMode(Result.PLAY);
               offlineWatchSend = new OfflineWatchSend();
               offlineWatchSend.setSelectedMovies(this.selectedMovies);
               Provider.getInstance().post(offlineWatchSend);
            } else {
               this.selectedMovies.add(this.movies.get(position));
               this.movies.get(position).setMode(Result.SELECT);
               offlineWatchSend = new OfflineWatchSend();
               offlineWatchSend.setSelectedMovies(this.selectedMovies);
               Provider.getInstance().post(offlineWatchSend);
            }

            this.notifyItemChanged(position);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Installs the given list as the rows, writes an index entry for every element and requests a
    * full redraw. Entries are only added or overwritten, never cleared. An id that has left the
    * list keeps its old index unless the caller removes it first, as syncMovies does.
    */
   private void replaceMovies(ArrayList<Result> movies) {
      this.movies = movies;

      for(int i = 0; i < movies.size(); ++i) {
         this.positionsByMediaId.put(movies.get(i).getMediaId(), i);
      }

      this.notifyDataSetChanged();
   }

   // Active network is Wi-Fi (type 1) and connected
   private boolean isWifiConnected() {
      // The "connectivity" service is the ConnectivityManager. A null active network means there
      // is no connection, and the check returns false.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.getType() == 1 && activeNetworkInfo.isConnected();
   }

   // Active network is mobile data (type 0) and connected
   private boolean isMobileConnected() {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.getType() == 0 && activeNetworkInfo.isConnected();
   }

   /**
    * Throws IndexOutOfBoundsException outside 0..size-1. onMovieAction range-checks the position
    * before calling it on the play path.
    */
   public final Result getMovie(int itemPosition) {
      return this.movies.get(itemPosition);
   }

   /**
    * Routes a row action. SELECT always toggles the row. PLAY toggles while anything is selected;
    * otherwise it opens the details screen for the row, but only if that row is in PLAY mode. Any
    * other action value has no effect. Both exception handlers only print, so a failed fragment
    * swap leaves the list on screen.
    */
   public final void onMovieAction(int action, int position) {
      Log.e("clg", "MovieSelect status:" + action + " position:" + position + " selectedMovies.size():" + this.selectedMovies.size());
      if (action == Result.SELECT) {
         this.toggleSelection(position);
      } else if (action == Result.PLAY) {
         if (this.selectedMovies.size() != 0) {
            this.toggleSelection(position);
         } else {
            try {
               if (this.listener != null) {
                  this.listener.onBeforePlay();
               }

               Log.e("clg", "PLAY1");
               // Positions come from click handlers captured at bind time, and the list may have
               // shrunk since then. Out-of-range positions are therefore ignored rather than
               // looked up.
               if (position >= 0 && position < this.getItemCount()) {
                  Log.e("clg", "PLAY2");
                  // A row that is not in PLAY mode, for example one still marked SELECT, returns
                  // here without navigating.
                  if (this.getMovie(position).getMode() != Result.PLAY) {
                     return;
                  }

                  try {
                     Log.e("keyboardClose ", "PLAY3");
                     Provider.getInstance().post(new KeyboardClose());
                     // On every API level the host must be a MoveItActivityOreo. Any other
                     // context throws ClassCastException, which the catch below absorbs, and no
                     // fragment opens.
                     if (Build.VERSION.SDK_INT == 26) {
                        ((MoveItActivityOreo) this.context).getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, MovieDetailFragment.newInstance(this.getMovie(position))).commit();
                     } else {
                        ((MoveItActivityOreo) this.context).getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, MovieDetailFragment.newInstance(this.getMovie(position))).commit();
                     }

                     // commit schedules the transaction rather than running it at once. The 5 ms
                     // delay lets it run before MovieDetailFragment.getInstance() receives the
                     // movie. getMovie is read again when the task runs, so if rows moved during
                     // the delay it returns whatever now sits at that index.
                     this.handler.postDelayed(new Runnable() {
                        public final void run() {
                           MovieDetailFragment.getInstance().setMovie(SearchAdapter.this.getMovie(position));
                        }
                     }, 5L);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         action = Result.CANCEL;
      }

   }

   public final void setListener(PlayListener listener) {
      this.listener = listener;
   }

   public final void setSearchInterface(ItemClickListener searchInterface) {
      Log.d("ActionSet", "for search interface");
      this.searchInterface = searchInterface;
   }

   @Override
   public final void onEvent(Object event) {
      WatchedStatusEvent watchedStatusEvent = (WatchedStatusEvent) event;
      if (this.movies.contains(watchedStatusEvent.getMovie())) {
         int indexOf = this.movies.indexOf(watchedStatusEvent.getMovie());
         this.movies.get(indexOf).setWatchedstatus(watchedStatusEvent.getMovie().getWatchedstatus());
         this.notifyItemChanged(indexOf);
      }

   }

   /**
    * Replaces the rows with a copy of the given list and rebuilds the id index from scratch. A
    * null list leaves the adapter empty. The data changes at once, but notifyDataSetChanged is
    * posted to the handler, so the RecyclerView learns of the change only when that message runs.
    */
   public final void setMovies(ArrayList<Result> movies) {
      this.movies.clear();
      this.positionsByMediaId.clear();
      if (movies != null) {
         this.movies.addAll(movies);

         for(int i = 0; i < movies.size(); ++i) {
            // With duplicate media ids the later index wins. Example: ids [a, b, a] leave a mapped
            // to 2.
            this.positionsByMediaId.put(movies.get(i).getMediaId(), i);
         }
      }

      this.handler.post(new Runnable() {
         public final void run() {
            SearchAdapter.this.notifyDataSetChanged();
         }
      });
   }

   /**
    * Brings the rows in line with newMovieList using fine-grained notifications, in three passes:
    * remove rows missing from the new list, insert new ones at their target index, then move rows
    * to their target index. Membership is by Result.equals. Example: [A, B, C] to [C, A]. Pass one
    * removes B, giving [A, C]. Pass two adds nothing. Pass three finds A at index 0 with target 1,
    * moves it to give [C, A] and calls notifyItemMoved(0, 1).
    */
   public final void syncMovies(List<Result> newMovieList) {
      Result movie;
      int i;
      // Walks backwards so that removing index i does not shift the indexes still to be visited.
      for(i = this.movies.size() - 1; i >= 0; --i) {
         movie = this.movies.get(i);
         if (newMovieList != null && movie != null && !newMovieList.contains(movie)) {
            movie = this.movies.remove(i);
            this.positionsByMediaId.remove(movie.getMediaId());
            // Calling replaceMovies with the same list rewrites the index of every remaining row
            // and requests a full redraw, on top of the single-row removal notice that follows.
            this.replaceMovies(this.movies);
            this.notifyItemRemoved(i);
         }
      }

      // newMovieList must be non-null from here on. The null check above covers only the removal
      // pass.
      int numItems = newMovieList.size();

      for(i = 0; i < numItems; ++i) {
         movie = newMovieList.get(i);
         if (!this.movies.contains(movie)) {
            // With distinct entries, every row left after pass one is in the new list, and entries
            // 0..i-1 of the new list are already present. Index i is therefore never past the end
            // of movies.
            this.movies.add(i, movie);
            this.positionsByMediaId.put(movie.getMediaId(), i);
            this.replaceMovies(this.movies);
            this.notifyItemInserted(i);
         }
      }

      // Walks the target indexes backwards. Each move re-indexes only the span between the old and
      // new index, because only those rows change position. Example: a move from 0 to 2 rewrites
      // the entries for indexes 0, 1 and 2.
      for(i = newMovieList.size() - 1; i >= 0; --i) {
         movie = newMovieList.get(i);
         int itemIndex = this.movies.indexOf(movie);
         if (itemIndex >= 0 && itemIndex != i) {
            movie = this.movies.remove(itemIndex);
            this.positionsByMediaId.remove(movie.getMediaId());
            this.movies.add(i, movie);
            for(int j = Math.min(itemIndex, i); j <= Math.max(itemIndex, i); ++j) {
               this.positionsByMediaId.put(this.movies.get(j).getMediaId(), j);
            }
            this.notifyItemMoved(itemIndex, i);
         }
      }

   }

   @Override
   public final int getItemCount() {
      return this.movies.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false, because the RecyclerView attaches the row view itself.
      View movieView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchmovie_details, parent, false);
      return new MovieViewHolder(movieView);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final MovieViewHolder viewHolder = (MovieViewHolder)holder;

      try {
         if (this.movies.get(position).getMediaChunkCount() != null) {
            // parseInt throws NumberFormatException on a non-numeric count, and the catch then
            // ends the bind early.
            this.chunkCount = Integer.parseInt(this.movies.get(position).getMediaChunkCount());
         }

         viewHolder.movieName.setText(Html.fromHtml(this.movies.get(position).getMediaTitle()));
         // The language label shows only the language when it equals the first industry, ignoring
         // case; otherwise it joins the two with a dash. Example: language "Tamil" and industry
         // "tamil" give "Tamil", while "Hindi" and "Bollywood" give "Hindi-Bollywood".
         if (this.movies.get(position).getMediaLanguage() != null && this.movies.get(position).getMediaLanguage().size() > 0 && this.movies.get(position).getMediaLanguage().get(0) != null) {
            if (((String)this.movies.get(position).getMediaLanguage().get(0)).equalsIgnoreCase((String)this.movies.get(position).getIndustry().get(0))) {
               viewHolder.movieLang.setText(Html.fromHtml((String)this.movies.get(position).getMediaLanguage().get(0)));
            } else {
               viewHolder.movieLang.setText(Html.fromHtml((String)this.movies.get(position).getMediaLanguage().get(0) + "-" + (String)this.movies.get(position).getIndustry().get(0)));
            }
         }

         viewHolder.movieDetails.setText(Html.fromHtml(this.movies.get(position).getSizestr()));
         // A recycled holder may still show another row's percent, animation or poster. These
         // resets clear that before the status branches set the views again.
         viewHolder.percentText.setVisibility(View.INVISIBLE);
         viewHolder.percentText.setText("0%");
         viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
         viewHolder.movieImage.setImageResource(R.drawable.transparent);
         viewHolder.roundedMovieTitle.setText(this.movies.get(position).getMediaTitle());
         // Title band colour: NONE is brown; any status up to 24 other than READY_TO_PLAY is
         // orange and tags the image false; everything else is green. Example: status 10 (a
         // download at 10%) is orange, and status 60 is green.
         if (this.movies.get(position).getStatus() == Result.NONE) {
            viewHolder.roundedMovieTitle.setBackgroundResource(R.color.card_brown);
         } else if (this.movies.get(position).getStatus() <= 24 && this.movies.get(position).getStatus() != Result.READY_TO_PLAY) {
            if (this.movies.get(position).getStatus() == Result.GET_LATER_AVAILABLE || this.movies.get(position).getStatus() < 25) {
               viewHolder.movieImage.setTag(false);
               viewHolder.roundedMovieTitle.setBackgroundResource(R.color.card_orange);
            }
         } else {
            viewHolder.roundedMovieTitle.setBackgroundResource(R.color.card_green);
         }

         String imageName = "";
         String imageType = "";
         Iterator<MediaPoster> iterator = this.movies.get(position).getMediaPoster().iterator();

         File imgFile;
         while(iterator.hasNext()) {
            MediaPoster poster = iterator.next();
            // Only portrait posters count, and the last one in the list wins. The file name is the
            // text after the final slash, and it is kept only when the path contains a slash.
            // Example: "a/b/p.jpg" gives "p.jpg", while "p.jpg" leaves the name empty.
            if (poster.getMediaImageType().equalsIgnoreCase("portrait")) {
               imageType = poster.getMediaImageType();
               String tempImageName = poster.getMediaImagePath();
               Log.e("SearchAdapter image ", " " + tempImageName);
               if (tempImageName != null) {
                  String[] arr = tempImageName.split("/");
                  if (arr.length > 1) {
                     imageName = arr[arr.length - 1];
                  }
               }
            }
         }

         viewHolder.movieImage.setBackgroundResource(R.color.transparent);
         // A non-null file means the poster is already stored locally. Otherwise the
         // server-download branch below runs if the movie has any posters.
         imgFile = DataUtil.getLocalMovieImages(imageName, imageType);
         if (imgFile != null) {
            // A name containing "placeholder" shows the transparent drawable instead of loading
            // the file.
            if (imageName.indexOf("placeholder") >= 0) {
               viewHolder.movieImage.setImageResource(R.drawable.transparent);
            } else {
               // RGB_565 decodes at two bytes per pixel with no alpha channel, which halves the
               // memory of the default ARGB_8888. Every status branch below loads the same file;
               // the only status-specific effect is the tag set for in-progress rows.
               Picasso.with(this.context).load(imgFile).config(Bitmap.Config.RGB_565).into(viewHolder.movieImage);
               Log.d("mlsa", "Loading images from local folder" + imageName);
               if (this.movies.get(position).getStatus() == Result.NONE) {
                  if (this.movies.get(position).isImageloaded()) {
                     Picasso.with(this.context).load(imgFile).config(Bitmap.Config.RGB_565).into(viewHolder.movieImage);
                  } else {
                     Picasso.with(this.context).load(imgFile).config(Bitmap.Config.RGB_565).into(viewHolder.movieImage);
                  }
               } else if (this.movies.get(position).getStatus() <= 24 && this.movies.get(position).getStatus() != Result.READY_TO_PLAY) {
                  if (this.movies.get(position).getStatus() == Result.GET_LATER_AVAILABLE || this.movies.get(position).getStatus() < 25) {
                     // A tag of true on an orange row records that its poster came from local
                     // storage. The GET_LATER_AVAILABLE layout reads this tag to decide whether to
                     // show the dark overlay.
                     viewHolder.movieImage.setTag(true);
                     if (this.movies.get(position).isImageloaded()) {
                        Picasso.with(this.context).load(imgFile).config(Bitmap.Config.RGB_565).into(viewHolder.movieImage);
                     } else {
                        Picasso.with(this.context).load(imgFile).config(Bitmap.Config.RGB_565).into(viewHolder.movieImage);
                     }
                  }
               } else {
                  Picasso.with(this.context).load(imgFile).config(Bitmap.Config.RGB_565).into(viewHolder.movieImage);
               }
            }
         } else if (this.movies.get(position).getMediaPoster().size() > 0) {
            // Reached when no local poster file was found. Every poster with a non-empty path is
            // queued on ImageHelper. Only portrait posters get a listener, which updates this row
            // when the download finishes.
            final String finalImageName = imageName;
            for (MediaPoster poster : this.movies.get(position).getMediaPoster()) {
               if (poster.getMediaImagePath() != null && !"".equals(poster.getMediaImagePath())) {
                  if (poster.getMediaImageType().equalsIgnoreCase("portrait")) {
                     ArrayList<String> imageFiles = new ArrayList();
                     imageFiles.add(poster.getMediaImagePath());
                     ImageHelper.getInstance().add(imageFiles, "portrait");
                     ImageHelper.getInstance().addImageListener(poster.getMediaImagePath(), new ImageHelper.ImageListener() {
                        public final void onError(String imagePath) {
                           // contains matches any path that includes the extracted name. When no
                           // name was extracted, finalImageName is empty and every path matches,
                           // so callbacks for other posters also act on this row.
                           if (imagePath.contains(finalImageName)) {
                              Log.d("ImageDownload", "OnError - " + imagePath);
                              SearchAdapter.this.handler.post(new Runnable() {
                                 public final void run() {
                                    viewHolder.movieImage.setImageResource(R.drawable.transparent);
                                 }
                              });
                           }

                        }

                        public final void onComplete(String imagePath) {
                           if (imagePath.contains(finalImageName)) {
                              Log.d("ImageDownload", "OnComplete - " + imagePath);
                              SearchAdapter.this.handler.post(new Runnable() {
                                 public final void run() {
                                    // Rebinding the row makes the next bind find the downloaded
                                    // file locally and load it through Picasso.
                                    SearchAdapter.this.notifyItemChanged(position);
                                 }
                              });
                           }

                        }
                     });
                  } else if (poster.getMediaImageType().equalsIgnoreCase("landscape")) {
                     String imageFile = poster.getMediaImagePath();
                     ArrayList<String> imgArray = new ArrayList();
                     imgArray.add(imageFile);
                     Log.d("MoreLikeShareAdapter", "Loading images from server for landscape - " + imageFile);
                     ImageHelper.getInstance().add(imgArray, "landscape");
                  }
               }
            }
         }

         Log.d("Status---> ", String.valueOf(this.movies.get(position).getStatus()));
         Log.d("WatchStatus---> ", String.valueOf(this.movies.get(position).getWatchedstatus()));
         // The bar's maximum is the media duration parsed from a string, and its progress is the
         // watched status, so both must use the same unit. A non-numeric duration throws and ends
         // the bind.
         viewHolder.movieProgress.setMax(Integer.valueOf(this.movies.get(position).getMediaDuration()));
         viewHolder.movieProgress.setProgress(this.movies.get(position).getWatchedstatus());
         // Negative statuses are the idle states: NONE, GET_LATER_AVAILABLE and the layout for
         // READY_TO_PLAY. Zero and above mean queued or downloading, and the value then holds the
         // percent.
         if (this.movies.get(position).getStatus() < 0) {
            if (this.movies.get(position).getStatus() == Result.NONE) {
               viewHolder.shareButton.setVisibility(View.INVISIBLE);
               viewHolder.closeButton.setVisibility(View.INVISIBLE);
               viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
               viewHolder.getLaterImage.setVisibility(View.INVISIBLE);
               viewHolder.optionImage.setVisibility(View.INVISIBLE);
               viewHolder.transparentBlack.setVisibility(View.INVISIBLE);
               // The download button is offered only when Wi-Fi or mobile data is connected. With
               // no usable network the get-later button takes its place.
               if (NetworkChangeReceiver.isConnected(this.context) && (NetworkChangeReceiver.isWifi(this.context) || NetworkChangeReceiver.isMobile(this.context))) {
                  viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                  viewHolder.downloadButton.setVisibility(View.VISIBLE);
               } else {
                  viewHolder.getLaterButton.setVisibility(View.VISIBLE);
                  viewHolder.downloadButton.setVisibility(View.INVISIBLE);
               }

               viewHolder.infoButton.setOnClickListener(new android.view.View.OnClickListener() {
                  public final void onClick(View v) {
                     SearchAdapter.this.onMovieAction(Result.PLAY, position);
                  }
               });
               viewHolder.movieDownloadProgress.setOnClickListener(new android.view.View.OnClickListener() {
                  public final void onClick(View v) {
                     Provider.getInstance().post(new DownloadDialog());
                  }
               });
               viewHolder.downloadButton.setOnClickListener(new android.view.View.OnClickListener() {
                  public final void onClick(View v) {
                     DataUtil.getSize();
                     // getSize is called before freeCombineSpace. The download starts only when
                     // there is enough free space and the chunk count is neither empty nor "0";
                     // otherwise the storage alert is raised below.
                     if (DataUtil.freeCombineSpace()) {
                        String chunkCount = SearchAdapter.this.movies.get(position).getMediaChunkCount();
                        if (chunkCount != null && !"".equals(chunkCount) && !"0".equals(chunkCount)) {
                           // On mobile data only, ask before starting the download
                           if (!SearchAdapter.this.isWifiConnected() && SearchAdapter.this.isMobileConnected()) {
                              LayoutInflater.from(SearchAdapter.this.context);
                              StorageDialogHelper.getInstance((Activity)SearchAdapter.this.context).show();
                              StorageDialogHelper.getInstance((Activity)SearchAdapter.this.context).setCallback(new PeerConnectionCallback() {
                                 // Starts the download once the mobile-data dialog is confirmed.
                                 // The row is marked status 1 only in memory and queued in
                                 // DPojoHelper with -1, after which the row is redrawn. A peer
                                 // connection blocks the download and shows the transfer popup.
                                 public final void onDownload() {
                                    if (Util.connectedWithPeer) {
                                       Toast.makeText(v.getContext(), "Download cannot be started...", Toast.LENGTH_SHORT).show();
                                       Util.transferMsgPopup(context);
                                    } else {
                                       Util.showHideToast(v.getContext().getResources().getString(R.string.toast_download), 0, "");
                                       Toast.makeText(v.getContext(), "Download in progress...", Toast.LENGTH_SHORT).show();
                                       viewHolder.closeButton.setVisibility(View.INVISIBLE);
                                       viewHolder.movieDownloadProgress.setProgress(0);
                                       viewHolder.percentText.setVisibility(View.INVISIBLE);
                                       viewHolder.percentText.setText("0%");
                                       viewHolder.getLaterImage.setVisibility(View.INVISIBLE);
                                       viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                                       viewHolder.downloadButton.setVisibility(View.INVISIBLE);
                                       viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
                                       viewHolder.downloadAnim.setVisibility(View.VISIBLE);
                                       viewHolder.movieDownloadProgress.setBackgroundResource(R.drawable.circular);
                                       SearchAdapter.this.movies.get(position).setStatus(1);
                                       ArrayList<DPojo> dPojos = new ArrayList();
                                       dPojos.add(new DPojo(SearchAdapter.this.movies.get(position).getMediaId(), -1));
                                       DPojoHelper.getInstance().add(dPojos, true);
                                       SearchAdapter.this.notifyItemChanged(position);
                                       Log.e("Progress---> ", "Notificationstarted 8");
                                    }
                                 }

                                 // Chooses get-later from the mobile-data dialog. The status is
                                 // stored as GET_LATER_AVAILABLE both in memory and in
                                 // MovieDatabase, ShowHome is posted, and the same 10-second
                                 // get-later counter as the get-later button is bumped.
                                 public final void onGetLater() {
                                    if (Util.connectedWithPeer) {
                                       Toast.makeText(v.getContext(), "Download cannot be started...", Toast.LENGTH_SHORT).show();
                                       Util.transferMsgPopup(context);
                                    } else {
                                       viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                                       viewHolder.getLaterImage.setVisibility(View.VISIBLE);
                                       viewHolder.transparentBlack.setVisibility(View.VISIBLE);
                                       viewHolder.percentText.setVisibility(View.INVISIBLE);
                                       viewHolder.percentText.setText("0%");
                                       SearchAdapter.this.movies.get(position).setStatus(Result.GET_LATER_AVAILABLE);
                                       MovieDatabase.getInstance(null).updateStatusForMovie(SearchAdapter.this.movies.get(position).getMediaId(), Result.GET_LATER_AVAILABLE);
                                       Provider.getInstance().post(new ShowHome());
                                       if (SearchAdapter.this.searchInterface != null) {
                                          SearchAdapter.this.getLaterCount = SearchAdapter.this.getLaterCount + 1;
                                          Log.d("Calling Interface", "By GetLater ");
                                          SearchAdapter.this.searchInterface.onItemClick(SearchAdapter.this.getLaterCount);
                                          SearchAdapter.this.handler.postDelayed(new Runnable() {
                                             public final void run() {
                                                SearchAdapter.this.getLaterCount = 0;
                                             }
                                          }, 10000L);
                                       }

                                    }
                                 }
                              });
                           } else {
                              android.util.Log.d("ConnectedWithPeer", "Check connection with peer");
                              // This path covers Wi-Fi and also the case where neither Wi-Fi nor
                              // mobile is reported connected, because only "mobile without Wi-Fi"
                              // takes the dialog path.
                              if (Util.connectedWithPeer) {
                                 Toast.makeText(v.getContext(), "Download cannot be started...", Toast.LENGTH_SHORT).show();
                                 Util.transferMsgPopup(context);
                              } else {
                                 Toast.makeText(v.getContext(), "Download in progress...", Toast.LENGTH_SHORT).show();
                                 viewHolder.closeButton.setVisibility(View.INVISIBLE);
                                 viewHolder.movieDownloadProgress.setProgress(0);
                                 viewHolder.percentText.setVisibility(View.INVISIBLE);
                                 viewHolder.percentText.setText("0%");
                                 viewHolder.getLaterImage.setVisibility(View.INVISIBLE);
                                 viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                                 viewHolder.downloadButton.setVisibility(View.INVISIBLE);
                                 // Here status 0 is written both to the row and to MovieDatabase
                                 // before the item is queued, and HomePlaylistRefresh is posted so
                                 // other screens can pick up the change.
                                 SearchAdapter.this.movies.get(position).setStatus(0);
                                 viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
                                 viewHolder.downloadAnim.setVisibility(View.VISIBLE);
                                 viewHolder.movieDownloadProgress.setBackgroundResource(R.drawable.circular);
                                 MovieDatabase.getInstance(null).updateStatusForMovie(SearchAdapter.this.movies.get(position).getMediaId(), 0);
                                 Provider.getInstance().post(new HomePlaylistRefresh());
                                 ArrayList<DPojo> dPojos = new ArrayList();
                                 dPojos.add(new DPojo(SearchAdapter.this.movies.get(position).getMediaId(), -1));
                                 DPojoHelper.getInstance().add(dPojos, true);
                                 SearchAdapter.this.notifyItemChanged(position);
                                 Log.e("Progress---> ", "Notificationstarted 9");
                              }
                           }
                        }
                     } else {
                        // The media size string is parsed as a byte count and formatted for the
                        // storage alert popup, which is then requested through
                        // StorageAlertPopupEvent.
                        Util.selectedMovieSize = DataUtil.getHumanReadableByteCount(Long.parseLong(SearchAdapter.this.movies.get(position).getMediaSize()));
                        Provider.getInstance().post(new StorageAlertPopupEvent());
                     }

                  }
               });
            } else if (this.movies.get(position).getStatus() != Result.READY_TO_PLAY) {
               // Other negative statuses change no views here, so the holder keeps whatever its
               // previous bind left beyond the resets above.
               if (this.movies.get(position).getStatus() == Result.GET_LATER_AVAILABLE) {
                  // The overlay is hidden only when the tag reads false, which the orange-band
                  // step sets on every row up to status 24. It is shown when there is no tag or
                  // the tag is true from a local poster.
                  if (viewHolder.movieImage.getTag() != null && !Boolean.valueOf(viewHolder.movieImage.getTag().toString())) {
                     viewHolder.transparentBlack.setVisibility(View.GONE);
                  } else {
                     viewHolder.transparentBlack.setVisibility(View.VISIBLE);
                  }

                  viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                  viewHolder.shareButton.setVisibility(View.INVISIBLE);
                  viewHolder.closeButton.setVisibility(View.INVISIBLE);
                  viewHolder.percentText.setVisibility(View.INVISIBLE);
                  viewHolder.percentText.setText("0%");
                  viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
                  viewHolder.downloadButton.setVisibility(View.INVISIBLE);
                  viewHolder.getLaterImage.setVisibility(View.VISIBLE);
                  viewHolder.optionImage.setVisibility(View.GONE);
                  viewHolder.infoButton.setOnClickListener(new android.view.View.OnClickListener() {
                     public final void onClick(View v) {
                        SearchAdapter.this.onMovieAction(Result.PLAY, position);
                     }
                  });
               }
            } else {
               // Downloaded layout: the options menu and share button are shown, and the download
               // controls are hidden.
               viewHolder.closeButton.setVisibility(View.INVISIBLE);
               viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
               viewHolder.percentText.setVisibility(View.INVISIBLE);
               viewHolder.percentText.setText("0%");
               viewHolder.downloadButton.setVisibility(View.INVISIBLE);
               viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
               viewHolder.getLaterImage.setVisibility(View.INVISIBLE);
               viewHolder.optionImage.setVisibility(View.VISIBLE);
               viewHolder.shareButton.setVisibility(View.VISIBLE);
               viewHolder.transparentBlack.setVisibility(View.INVISIBLE);
               viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
               viewHolder.infoButton.setOnClickListener(new android.view.View.OnClickListener() {
                  public final void onClick(View v) {
                     SearchAdapter.this.onMovieAction(Result.PLAY, position);
                  }
               });
               viewHolder.shareButton.setOnClickListener(new android.view.View.OnClickListener() {
                  public final void onClick(View v) {
                     // Shares this single movie by posting SharePlayMovie with a one-item list.
                     ArrayList<Result> tempMediaIds = new ArrayList();
                     tempMediaIds.add(SearchAdapter.this.movies.get(position));
                     Provider.getInstance().post(new SharePlayMovie(tempMediaIds));
                  }
               });
            }
         } else {
            // Status 0 or above is queued or in progress. The circular bar shows for positive
            // statuses, and the indeterminate animation shows for 0.
            viewHolder.shareButton.setVisibility(View.INVISIBLE);
            viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
            viewHolder.downloadButton.setVisibility(View.INVISIBLE);
            viewHolder.getLaterImage.setVisibility(View.INVISIBLE);
            viewHolder.closeButton.setVisibility(View.INVISIBLE);
            if (this.movies.get(position).getStatus() > 0) {
               viewHolder.movieDownloadProgress.setVisibility(View.VISIBLE);
               viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
            } else {
               viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
               viewHolder.downloadAnim.setVisibility(View.VISIBLE);
            }

            viewHolder.optionImage.setVisibility(View.INVISIBLE);
            viewHolder.transparentBlack.setVisibility(View.INVISIBLE);
            if (this.movies.get(position).getStatus() == 1) {
               viewHolder.percentText.setVisibility(View.VISIBLE);
               viewHolder.percentText.setText("0%");
               // For status 1, the step above has already hidden the animation, so
               // DPojoHelper.isDownloading is always consulted. When that reports not downloading,
               // the dotted ring marks the item as waiting in the queue.
               if (viewHolder.downloadAnim.getVisibility() != 0 || !this.movies.get(position).isDownload()) {
                  ArrayList<DPojo> dPojos = new ArrayList();
                  dPojos.add(new DPojo(this.movies.get(position).getMediaId(), -1));
                  if (!DPojoHelper.getInstance().isDownloading(dPojos)) {
                     viewHolder.movieDownloadProgress.setVisibility(View.VISIBLE);
                     viewHolder.movieDownloadProgress.setBackgroundResource(R.drawable.circular_dotted);
                     viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
                  }
               }
            } else if (this.movies.get(position).getStatus() == 0) {
               viewHolder.percentText.setVisibility(View.VISIBLE);
               viewHolder.percentText.setText("0%");
               // For status 0 the animation is visible (0 is View.VISIBLE), so the queue check
               // runs only when the movie's download flag is false.
               if (viewHolder.downloadAnim.getVisibility() != 0 || !this.movies.get(position).isDownload()) {
                  ArrayList<DPojo> dPojos = new ArrayList();
                  dPojos.add(new DPojo(this.movies.get(position).getMediaId(), -1));
                  if (!DPojoHelper.getInstance().isDownloading(dPojos)) {
                     viewHolder.movieDownloadProgress.setVisibility(View.VISIBLE);
                     viewHolder.movieDownloadProgress.setBackgroundResource(R.drawable.circular_dotted);
                     viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
                  }
               }
            } else {
               // Any status from 2 upward is treated as a percent. Below 100 the ring shows; at
               // 100 or more the alert icon is removed. Example: status 42 shows the ring at 42
               // and the text "42%".
               final int progress = this.movies.get(position).getStatus();
               if (progress < 100) {
                  viewHolder.movieDownloadProgress.setVisibility(View.VISIBLE);
                  viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
               } else {
                  viewHolder.alertImage.setVisibility(View.GONE);
                  viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
               }

               if (progress > 0) {
                  viewHolder.movieDownloadProgress.setProgress(progress);
                  viewHolder.movieDownloadProgress.setBackgroundResource(R.drawable.circular);
                  viewHolder.movieDownloadProgress.setVisibility(View.VISIBLE);
                  viewHolder.percentText.setVisibility(View.VISIBLE);
                  Log.d("Download sequence", "movieDetails of percentage set - " + viewHolder.movieName.getText());
                  viewHolder.percentText.setText(progress + "%");
                  viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
               }
            }

            viewHolder.movieDownloadProgress.setOnClickListener(new android.view.View.OnClickListener() {
               public final void onClick(View v) {
                  Provider.getInstance().post(new DownloadDialog());
               }
            });
            // Cancels: the status goes back to -1 in memory and in MovieDatabase, and the item is
            // removed from DPojoHelper.
            viewHolder.closeButton.setOnClickListener(new android.view.View.OnClickListener() {
               public final void onClick(View v) {
                  viewHolder.closeButton.setVisibility(View.INVISIBLE);
                  viewHolder.downloadButton.setVisibility(View.VISIBLE);
                  viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
                  viewHolder.shareButton.setVisibility(View.GONE);
                  SearchAdapter.this.movies.get(position).setStatus(Result.NONE);
                  MovieDatabase.getInstance(null).updateStatusForMovie(SearchAdapter.this.movies.get(position).getMediaId(), Result.NONE);
                  ArrayList<DPojo> dPojos = new ArrayList();
                  dPojos.add(new DPojo(SearchAdapter.this.movies.get(position).getMediaId(), -1));
                  DPojoHelper.getInstance().remove(dPojos);
               }
            });
            // Each bind of an in-progress row registers a listener keyed by "search" plus the
            // media id. Its callbacks update the list and this captured holder.
            DownloadController.getInstance().addListener("search" + this.movies.get(position).getMediaId(), new DownloadListener() {
               // Stores the new status on every row whose media id matches, ignoring case. -1 also
               // clears the download flag and posts ShowHome. Either way the whole list is
               // redrawn.
               public final void onChunkDone(String mediaId, int status) {
                  for(int i = 0; i < SearchAdapter.this.movies.size(); ++i) {
                     if (mediaId.equalsIgnoreCase(SearchAdapter.this.movies.get(i).getMediaId())) {
                        // status is stored on the item that matched the media id
                        SearchAdapter.this.movies.get(i).setStatus(status);
                        if (status == -1) {
                           SearchAdapter.this.movies.get(i).setDownload(false);
                           Log.d("Download sequence", " setDownload");
                           SearchAdapter.this.notifyDataSetChanged();
                           Provider.getInstance().post(new ShowHome());
                        } else {
                           SearchAdapter.this.notifyDataSetChanged();
                        }
                     }
                  }

               }

               // Synchronized on this listener instance. Updates are skipped while
               // Util.stopListener is set or when the id has no index entry. The work is posted to
               // the handler so that views are touched only on the handler's thread.
               public final synchronized void onProgressChanged(final String mediaId, final int progress) {
                  if (!Util.stopListener) {
                     if (SearchAdapter.this.positionsByMediaId.containsKey(mediaId)) {
                        SearchAdapter.this.handler.post(new Runnable() {
                           public final void run() {
                              for(int i = 0; i < SearchAdapter.this.movies.size(); ++i) {
                                 // The holder may have been recycled for another row. Views are
                                 // changed only when the row with this id is still the one this
                                 // holder shows.
                                 if (mediaId.equalsIgnoreCase(SearchAdapter.this.movies.get(i).getMediaId()) && viewHolder.getAdapterPosition() == i) {
                                    final int position = (Integer)SearchAdapter.this.positionsByMediaId.get(mediaId);
                                    // At 100 the row becomes READY_TO_PLAY in a further posted
                                    // task. That task looks up the index again and rebinds the row
                                    // into its downloaded layout.
                                    if (progress == 100) {
                                       SearchAdapter.this.handler.post(new Runnable() {
                                          public final void run() {
                                             try {
                                                if (SearchAdapter.this.positionsByMediaId.containsKey(mediaId)) {
                                                   int position = (Integer)SearchAdapter.this.positionsByMediaId.get(mediaId);
                                                   viewHolder.percentText.setVisibility(View.INVISIBLE);
                                                   viewHolder.percentText.setText("0%");
                                                   SearchAdapter.this.movies.get(position).setStatus(Result.READY_TO_PLAY);
                                                   SearchAdapter.this.notifyItemChanged(position);
                                                }
                                             } catch (Exception e) {
                                                e.printStackTrace();
                                             }

                                          }
                                       });
                                    } else if (progress >= 0) {
                                       Log.d("Download sequence", "progress -- " + progress + " count - " + SearchAdapter.this.chunkCount);
                                       // Any progress from 0 to 99 is written into the row's
                                       // status, which keeps the next bind showing the same
                                       // percent. The first update for a row sets its download
                                       // flag and rebinds it once.
                                       if (SearchAdapter.this.movies.get(i).getStatus() >= 0) {
                                          viewHolder.downloadAnim.setVisibility(View.VISIBLE);
                                       }

                                       if (progress < 0) {
                                          return;
                                       }

                                       if (viewHolder.downloadButton.getVisibility() == 0) {
                                          viewHolder.downloadButton.setVisibility(View.INVISIBLE);
                                       }

                                       viewHolder.movieDownloadProgress.setProgress(progress);
                                       viewHolder.movieDownloadProgress.invalidate();
                                       SearchAdapter.this.movies.get(i).setStatus(progress);
                                       if (progress == 0) {
                                          viewHolder.downloadAnim.setVisibility(View.VISIBLE);
                                          viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
                                       }

                                       if (progress > 0) {
                                          if (viewHolder.movieDownloadProgress.getVisibility() == 4) {
                                             viewHolder.movieDownloadProgress.setVisibility(View.VISIBLE);
                                          }

                                          viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
                                          viewHolder.percentText.setVisibility(View.VISIBLE);
                                          viewHolder.percentText.setText(progress + "%");
                                          viewHolder.movieDownloadProgress.setBackgroundResource(R.drawable.circular);
                                       }

                                       Log.e("Progress---> ", "Notificationstarted 7");
                                       if (!SearchAdapter.this.movies.get(i).isDownload()) {
                                          SearchAdapter.this.movies.get(i).setDownload(true);
                                          Log.d("Download sequence", " setDownload");
                                          SearchAdapter.this.notifyItemChanged(position);
                                       }

                                       // Progress strictly between 25 and 35, that is 26 to 34,
                                       // triggers a full rebind of the row on each update in that
                                       // range.
                                       if (progress > 25 && progress < 35) {
                                          SearchAdapter.this.notifyItemChanged(i);
                                       }
                                    } else if (progress == -1) {
                                       viewHolder.percentText.setVisibility(View.INVISIBLE);
                                       viewHolder.percentText.setText("0%");
                                       SearchAdapter.this.notifyItemChanged(position);
                                    }
                                 }
                              }

                           }
                        });
                     }
                  }
               }

               // Marks the row READY_TO_PLAY, hides the animation, rebinds the row and posts
               // ShowHome. 100 ms later it posts UpdatePlayer with the row's status as read at
               // that moment, so any change made in between is what gets sent.
               public final void onStatusChanged(final String mediaId) {
                  SearchAdapter.this.handler.post(new Runnable() {
                     public final void run() {
                        try {
                           if (SearchAdapter.this.positionsByMediaId.containsKey(mediaId)) {
                              final int position = (Integer) SearchAdapter.this.positionsByMediaId.get(mediaId);
                              SearchAdapter.this.movies.get(position).setStatus(Result.READY_TO_PLAY);
                              viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
                              SearchAdapter.this.handler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                    UpdatePlayer updatePlayer = new UpdatePlayer();
                                    updatePlayer.setStatus(SearchAdapter.this.movies.get(position).getStatus());
                                    updatePlayer.setMovieId(mediaId);
                                    Provider.getInstance().post(updatePlayer);
                                 }
                              }, 100L);
                              SearchAdapter.this.notifyItemChanged(position);
                              Provider.getInstance().post(new ShowHome());
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }

                     }
                  });
               }
            });
            viewHolder.infoButton.setOnClickListener(new android.view.View.OnClickListener() {
               public final void onClick(View v) {
                  SearchAdapter.this.onMovieAction(Result.PLAY, position);
               }
            });
         }

         // Only movies with a non-empty, non-"0" chunk count can be set to get-later. The status
         // goes to GET_LATER_AVAILABLE in memory and in MovieDatabase before the row is rebound
         // and ShowHome is posted.
         viewHolder.getLaterButton.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
               String chunkCount = SearchAdapter.this.movies.get(position).getMediaChunkCount();
               if (chunkCount != null && !"".equals(chunkCount) && !"0".equals(chunkCount)) {
                  viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                  viewHolder.getLaterImage.setVisibility(View.VISIBLE);
                  viewHolder.transparentBlack.setVisibility(View.VISIBLE);
                  SearchAdapter.this.movies.get(position).setStatus(Result.GET_LATER_AVAILABLE);
                  MovieDatabase.getInstance(null).updateStatusForMovie(SearchAdapter.this.movies.get(position).getMediaId(), Result.GET_LATER_AVAILABLE);
                  SearchAdapter.this.notifyItemChanged(position);
                  Provider.getInstance().post(new ShowHome());
                  // While this device's hotspot is on, the sender transfer popup is also shown.
                  if (WifiAPConnectService.isHotspotEnabled()) {
                     Util.transferSenderMsgPopup(context);
                  }

                  if (SearchAdapter.this.searchInterface != null) {
                     SearchAdapter.this.getLaterCount = SearchAdapter.this.getLaterCount + 1;
                     Log.d("Calling Interface", "By GetLater ");
                     SearchAdapter.this.searchInterface.onItemClick(SearchAdapter.this.getLaterCount);
                     SearchAdapter.this.handler.postDelayed(new Runnable() {
                        public final void run() {
                           SearchAdapter.this.getLaterCount = 0;
                        }
                     }, 10000L);
                  }
               }

            }
         });
         viewHolder.optionImage.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
               PopupMenu popupMenu;
               // The menu depends on the status at tap time, not at bind time. GET_LATER_AVAILABLE
               // rows get the get-later menu; every other row gets the share menu.
               if (SearchAdapter.this.movies.get(position).getStatus() == Result.GET_LATER_AVAILABLE) {
                  popupMenu = new PopupMenu(context, viewHolder.optionImage);
                  popupMenu.inflate(R.menu.getlater_share_menu);
                  popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                     public final boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.sharedel) {
                           SpannableStringBuilder SS_deleteAll = new SpannableStringBuilder(SearchAdapter.this.context.getString(R.string.remove_auto_download));
                           SS_deleteAll.setSpan(Util.fontDrukText_Medium, 0, SS_deleteAll.length(), 0);
                           AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                           // Confirming edits the captured holder's views directly without
                           // rebinding. The item is then removed from the DPojoHelper queue and
                           // reset to NONE in memory and in MovieDatabase.
                           alertDialogBuilder.setMessage("Are you sure want to delete the movie?").setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                              public final void onClick(DialogInterface dialog, int id) {
                                 dialog.dismiss();
                                 viewHolder.closeButton.setVisibility(View.INVISIBLE);
                                 viewHolder.downloadButton.setVisibility(View.VISIBLE);
                                 viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
                                 viewHolder.percentText.setVisibility(View.INVISIBLE);
                                 viewHolder.percentText.setText("0%");
                                 viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
                                 viewHolder.optionImage.setVisibility(View.INVISIBLE);
                                 viewHolder.transparentBlack.setVisibility(View.INVISIBLE);
                                 viewHolder.getLaterImage.setVisibility(View.INVISIBLE);
                                 if (NetworkChangeReceiver.isConnected(context) && (NetworkChangeReceiver.isWifi(context) || NetworkChangeReceiver.isMobile(context))) {
                                    viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                                    viewHolder.downloadButton.setVisibility(View.VISIBLE);
                                 } else {
                                    viewHolder.getLaterButton.setVisibility(View.VISIBLE);
                                    viewHolder.downloadButton.setVisibility(View.INVISIBLE);
                                 }

                                 ArrayList<DPojo> dPojos = new ArrayList();
                                 dPojos.add(new DPojo(SearchAdapter.this.movies.get(position).getMediaId(), -1));
                                 DPojoHelper.getInstance().remove(dPojos);
                                 SearchAdapter.this.movies.get(position).setStatus(Result.NONE);
                                 MovieDatabase.getInstance(null).updateStatusForMovie(SearchAdapter.this.movies.get(position).getMediaId(), Result.NONE);
                                 Toast.makeText(SearchAdapter.this.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
                              }
                           }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                              public final void onClick(DialogInterface dialog, int id) {
                                 dialog.cancel();
                              }
                           });
                           AlertDialog alertDialog = alertDialogBuilder.create();
                           alertDialog.show();
                        }

                        return false;
                     }
                  });
               } else {
                  popupMenu = new PopupMenu(SearchAdapter.this.context, viewHolder.optionImage);
                  popupMenu.inflate(R.menu.share_menu);
                  popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                     public final boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        // In the share menu, shareasset opens the details screen through the same
                        // PLAY path as the info button. sharedel asks for confirmation and then
                        // resets the row to NONE.
                        if (itemId != R.id.shareasset) {
                           if (itemId == R.id.sharedel) {
                              SpannableStringBuilder SS_deleteAll = new SpannableStringBuilder(SearchAdapter.this.context.getString(R.string.remove_device));
                              SS_deleteAll.setSpan(Util.fontDrukText_Medium, 0, SS_deleteAll.length(), 0);
                              AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                              alertDialogBuilder.setMessage("Are you sure want to delete the movie?").setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                 public final void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    viewHolder.closeButton.setVisibility(View.INVISIBLE);
                                    viewHolder.downloadButton.setVisibility(View.VISIBLE);
                                    viewHolder.percentText.setVisibility(View.INVISIBLE);
                                    viewHolder.percentText.setText("0%");
                                    viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
                                    viewHolder.downloadAnim.setVisibility(View.INVISIBLE);
                                    viewHolder.shareButton.setVisibility(View.GONE);
                                    viewHolder.optionImage.setVisibility(View.INVISIBLE);
                                    SearchAdapter.this.movies.get(position).setStatus(Result.NONE);
                                    MovieDatabase.getInstance(null).updateStatusForMovie(SearchAdapter.this.movies.get(position).getMediaId(), Result.NONE);
                                    ArrayList<DPojo> dPojos = new ArrayList();
                                    dPojos.add(new DPojo(SearchAdapter.this.movies.get(position).getMediaId(), -1));
                                    DPojoHelper.getInstance().remove(dPojos);
                                    Toast.makeText(SearchAdapter.this.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
                                 }
                              }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                 public final void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                 }
                              });
                              AlertDialog alertDialog = alertDialogBuilder.create();
                              alertDialog.show();
                           }
                        } else {
                           SpannableStringBuilder SS_showDetails = new SpannableStringBuilder(SearchAdapter.this.context.getString(R.string.show_details));
                           SS_showDetails.setSpan(Util.fontDrukText_Medium, 0, SS_showDetails.length(), 0);
                           SearchAdapter.this.onMovieAction(Result.PLAY, position);
                        }

                        return false;
                     }
                  });
               }

               popupMenu.show();
            }
         });
         viewHolder.alertImage.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
               // Requests the storage permission and then shows the permission helper's dialog.
               StoragePermissionHelper.getInstance((Activity)SearchAdapter.this.context).requestPermission();
               StoragePermissionHelper.getInstance((Activity)SearchAdapter.this.context).show();
            }
         });
         // With too little free space while on Wi-Fi the tap does nothing. In every other case it
         // opens MoveItHelper for this item and position.
         viewHolder.getLaterImage.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
               if (!DataUtil.freeCombineSpace() && SearchAdapter.this.isWifiConnected()) {
                  if (!DataUtil.freeCombineSpace() && !SearchAdapter.this.isWifiConnected()) {
                     LayoutInflater.from(SearchAdapter.this.context);
                     MoveItDialogHelper.getInstance((Activity)SearchAdapter.this.context).setMediaId(SearchAdapter.this.movies.get(position).getMediaId());
                     MoveItDialogHelper.getInstance((Activity)SearchAdapter.this.context).show();
                  }
                  return;
               }

               MoveItHelper.getInstance((Activity)SearchAdapter.this.context).setMediaId(SearchAdapter.this.movies.get(position).getMediaId());
               MoveItHelper.getInstance((Activity)SearchAdapter.this.context).prepare();
               MoveItHelper.getInstance((Activity)SearchAdapter.this.context).show();
               MoveItHelper.getInstance((Activity)SearchAdapter.this.context).setPosition(position);
            }
         });
         // Runs after the status branches, so it overrides them. Any queued or downloading row
         // with no usable network, or on mobile data without Util.dataPermission, shows the alert
         // icon and hides every download and share control.
         if ((!NetworkChangeReceiver.isConnected(this.context) || !NetworkChangeReceiver.isWifi(this.context) && !NetworkChangeReceiver.isMobile(this.context)) && this.movies.get(position).getStatus() >= 0) {
            viewHolder.alertImage.setVisibility(View.VISIBLE);
            viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
            viewHolder.percentText.setVisibility(View.INVISIBLE);
            viewHolder.percentText.setText("0%");
            viewHolder.shareButton.setVisibility(View.INVISIBLE);
            viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
            viewHolder.downloadButton.setVisibility(View.INVISIBLE);
            viewHolder.closeButton.setVisibility(View.INVISIBLE);
         } else if (NetworkChangeReceiver.isMobile(this.context) && !Util.dataPermission && this.movies.get(position).getStatus() >= 0) {
            viewHolder.alertImage.setVisibility(View.VISIBLE);
            viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
            viewHolder.percentText.setVisibility(View.INVISIBLE);
            viewHolder.percentText.setText("0%");
            viewHolder.shareButton.setVisibility(View.INVISIBLE);
            viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
            viewHolder.downloadButton.setVisibility(View.INVISIBLE);
            viewHolder.closeButton.setVisibility(View.INVISIBLE);
         } else {
            viewHolder.alertImage.setVisibility(View.INVISIBLE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runs on every bind, outside the try, and gives MoveItHelper a listener tied to this
      // holder. When a video is removed, the views are reset only if this holder still shows that
      // position. The status, the queue and the rebind are then handled by index.
      MoveItHelper.getInstance((Activity)this.context).setListener(new VideoRemovedListener() {
         public final void onVideoRemoved(int mediaPosition) {
            Log.d("SearchAdapter ", "Video Removed from alert dialog menu");
            if (viewHolder.getAdapterPosition() == mediaPosition) {
               viewHolder.closeButton.setVisibility(View.INVISIBLE);
               viewHolder.downloadButton.setVisibility(View.VISIBLE);
               viewHolder.movieDownloadProgress.setVisibility(View.INVISIBLE);
               viewHolder.optionImage.setVisibility(View.INVISIBLE);
               viewHolder.transparentBlack.setVisibility(View.INVISIBLE);
               viewHolder.getLaterImage.setVisibility(View.INVISIBLE);
               // Unlike the NONE layout at bind time, this check offers download only on Wi-Fi.
               // The final rebind then redraws the row from status NONE.
               if (NetworkChangeReceiver.isConnected(context) && NetworkChangeReceiver.isWifi(context)) {
                  viewHolder.getLaterButton.setVisibility(View.INVISIBLE);
                  viewHolder.downloadButton.setVisibility(View.VISIBLE);
               } else {
                  viewHolder.getLaterButton.setVisibility(View.VISIBLE);
                  viewHolder.downloadButton.setVisibility(View.INVISIBLE);
               }
            }

            // MovieSearchNetworkEvent(true) is posted before the row is reset to NONE, removed
            // from DPojoHelper and rebound.
            Provider.getInstance().post(new MovieSearchNetworkEvent(true));
            SearchAdapter.this.movies.get(mediaPosition).setStatus(Result.NONE);
            ArrayList<DPojo> dPojos = new ArrayList();
            dPojos.add(new DPojo(SearchAdapter.this.movies.get(mediaPosition).getMediaId(), -1));
            DPojoHelper.getInstance().remove(dPojos);
            SearchAdapter.this.notifyItemChanged(mediaPosition);
         }
      });
   }
}
