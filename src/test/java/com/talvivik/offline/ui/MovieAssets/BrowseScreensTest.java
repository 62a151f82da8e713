/*
 * Tests the browse screens on a 360x640dp xhdpi screen, using the three movies from movies.json.
 * setUp clears the MovieDatabase singleton and sets the static contexts and flags in
 * TalvivikApplication and Util. It then saves the movies, polls until the three rows are visible,
 * and starts HostActivity. Each test adds a view or fragment to the container and alternates idle
 * with layout so RecyclerViews bind and place their children before the assertions. tearDown
 * clears Util.dataPermission, takes the activity through pause, stop and destroy, and clears the
 * database singleton again.
 */
package com.talvivik.offline.ui.MovieAssets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.search.SearchFragment;
import com.talvivik.offline.ui.FilteredLibrary.FilterLibraryFragment;
import com.talvivik.offline.ui.FilteredLibrary.VideoFilterFragment;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.custom.FadeImageView;
import com.talvivik.offline.ui.fragments.MovieDetailFragment;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Browse screens on the backend stand-in's three movies (posters point at a closed local port):
 * movie cards in each state, the poster dimming, the animated icons, search with its empty
 * states, and the details panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseScreensTest {

    /** A bare host with the fragment container the screens are added to. */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate and before any view exists, so the views
            // the fragments inflate get the app's theme attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragmentContainer);
            setContentView(container);
        }
    }

    /**
     * The controller is kept so tearDown can take the activity through the rest of its lifecycle.
     */
    private ActivityController<HostActivity> controller;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        Application app = RuntimeEnvironment.getApplication();
        TalvivikApplication.appContext = app;
        Util.NotificationContext = app;
        Util.cordinateSet = true;
        String json = new String(Files.readAllBytes(new File("stubs/backend/data/movies.json").toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:1");
        ArrayList<Result> movies = MovieJson.getObjectArray(json);
        MovieDatabase.getInstance(app).saveMovies(movies);
        // Polls at most 100 times at 50 ms, and stops once all three rows are counted.
        for (int i = 0; i < 100 && MovieDatabase.getInstance(app).countAllMovies() < 3; i++) {
            Thread.sleep(50);
        }
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // cardsShowEachState sets this static flag to true, so it is reset after every test.
        Util.dataPermission = false;
        if (controller != null) {
            // Takes the activity through its remaining lifecycle in order. Nothing happens if
            // setUp failed before the controller was built.
            controller.pause().stop().destroy();
        }
        resetDatabase();
    }

    private static void resetDatabase() throws Exception {
        Field field = MovieDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Each of the five rounds moves the paused main looper's clock forward by 100 ms and runs the
     * tasks due by then, 500 ms in all.
     */
    private void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * 720x1280 pixels is the configured 360x640dp at xhdpi, which has a density of 2. The exact
     * measure specs make the view take that full size.
     */
    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void cardsShowEachState() {
        ArrayList<Result> movies = MovieDatabase.getInstance(activity).getMoviesByStatus(Result.NONE);
        assertEquals(3, movies.size());
        // Index 0 stays not downloaded, index 1 is ready to play and index 2 is at 40. Adapter
        // positions 0, 1 and 2 therefore cover the three card states.
        movies.get(1).setStatus(Result.READY_TO_PLAY);
        movies.get(2).setStatus(40);
        // Robolectric's network is mobile data: downloads run only with the user's consent
        Util.dataPermission = true;
        MoreLikeShareRecycleView list = new MoreLikeShareRecycleView(activity);
        list.setLayoutType("GRID");
        ((ViewGroup) activity.findViewById(R.id.fragmentContainer)).addView(list);
        list.setData(null, "LibraryMore", movies);
        // The idle and layout pair runs twice, so the list both takes in the posted data and lays
        // out its bound cards. The child count is read only after the second layout.
        idle();
        layout(list);
        idle();
        layout(list);
        // All three cards must fit within 720x1280 for findViewHolderForAdapterPosition to find a
        // holder at each position.
        assertEquals(3, list.getChildCount());
        MovieCardTransHolder notDownloaded = (MovieCardTransHolder) list.findViewHolderForAdapterPosition(0);
        MovieCardTransHolder ready = (MovieCardTransHolder) list.findViewHolderForAdapterPosition(1);
        MovieCardTransHolder downloading = (MovieCardTransHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(movies.get(0).getMediaTitle(), notDownloaded.titleView.getText().toString());
        assertEquals(View.INVISIBLE, notDownloaded.movieDetails.shareImage.getVisibility());
        assertEquals(View.VISIBLE, ready.movieDetails.shareImage.getVisibility());
        assertEquals(View.VISIBLE, ready.movieDetails.optionImage.getVisibility());
        // A progress of 40 shows as the text "40%" and sets the progress bar to 40.
        assertEquals("40%", downloading.movieDetails.percentText.getText().toString());
        assertEquals(40, downloading.downloadProgress.getProgress());
        // the poster of every card stays opaque; only its overlay dims
        assertEquals(1.0f, ready.movieImage.getImageView().getAlpha(), 0.001f);
        assertEquals(1.0f, ready.movieImage.getAlpha(), 0.001f);
    }

    @Test
    public void fadeImageViewDimsItsOverlay() {
        // Worked example: setAlpha(0.6f) on FadeImageView leaves the view itself and its image at
        // 1.0. The 0.6 goes only to the child at index 1.
        FadeImageView view = new FadeImageView(activity);
        view.setAlpha(0.6f);
        assertEquals(1.0f, view.getAlpha(), 0.001f);
        assertEquals(1.0f, view.getImageView().getAlpha(), 0.001f);
        assertEquals(0.6f, view.getChildAt(1).getAlpha(), 0.001f);
    }

    @Test
    public void downloadIconsAreAnimatedVectors() {
        // AnimatedVectorDrawableCompat.create returns null when the resource cannot be inflated,
        // so each check fails if that drawable is broken.
        assertNotNull(AnimatedVectorDrawableCompat.create(activity, R.drawable.avd_download_start));
        assertNotNull(AnimatedVectorDrawableCompat.create(activity, R.drawable.avd_download_playable));
        assertNotNull(AnimatedVectorDrawableCompat.create(activity, R.drawable.vd_download_to_play));
    }

    @Test
    public void searchFindsStoredMoviesAndShowsEmptyStates() {
        // commitNow adds the fragment at once, so getView gives its view right after.
        activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, SearchFragment.getInstance()).commitNow();
        idle();
        View root = SearchFragment.getInstance().getView();
        TextView empty = (TextView) root.findViewById(R.id.searchEmptyTxt);
        android.support.v7.widget.RecyclerView results = (android.support.v7.widget.RecyclerView) root.findViewById(R.id.searchRecycleView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Before any text is typed, the empty-state text shows the search hint.
        assertEquals(activity.getString(R.string.search_hint), empty.getText().toString());

        String title = MovieDatabase.getInstance(activity).getMovieById("m1").getMediaTitle();
        ((EditText) root.findViewById(R.id.searchQueryTxt)).setText(title.substring(0, 4));
        idle();
        assertTrue(results.getAdapter().getItemCount() >= 1);
        assertEquals(View.GONE, empty.getVisibility());

        ((EditText) root.findViewById(R.id.searchQueryTxt)).setText("zzqq");
        idle();
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.search_no_result, "zzqq"), empty.getText().toString());
        // dismiss and clear run, and the looper is idled, so their posted work finishes before
        // tearDown destroys the activity.
        SearchFragment.getInstance().dismiss();
        SearchFragment.getInstance().clear();
        idle();
    }

    @Test
    public void detailsShowTheMovie() {
        Result movie = MovieDatabase.getInstance(activity).getMovieById("m2");
        // The test then reads the fragment back through MovieDetailFragment.getInstance, so
        // newInstance must leave that fragment as the instance.
        activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, MovieDetailFragment.newInstance(movie)).commitNow();
        idle();
        View root = MovieDetailFragment.getInstance().getView();
        assertEquals(movie.getMediaTitle(), ((TextView) root.findViewById(R.id.detailTitleTxt)).getText().toString());
        // m2 is still not downloaded, so the status shows detail_not_downloaded and the play
        // button is hidden.
        assertEquals(activity.getString(R.string.detail_not_downloaded), ((TextView) root.findViewById(R.id.detailStatusTxt)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.detailPlayBtn).getVisibility());
        movie.setStatus(Result.READY_TO_PLAY);
        // showMovie rebinds the same root view. A movie that is ready to play makes the play
        // button visible.
        MovieDetailFragment.getInstance().showMovie(movie);
        assertEquals(View.VISIBLE, root.findViewById(R.id.detailPlayBtn).getVisibility());
        // "more like this", as GetRecomFilterLibService posts it
        com.talvivik.offline.download.event.GetRecomFilterlist related = new com.talvivik.offline.download.event.GetRecomFilterlist();
        related.setMovie(MovieDatabase.getInstance(activity).getMoviesByStatus(Result.NONE));
        // The event is posted on the Provider bus. The fragment must be registered on it for the
        // more-like list to fill, and the item count must equal the number of movies posted.
        com.talvivik.offline.utils.Provider.getInstance().post(related);
        idle();
        AssetsMoreLikeShareRecycleView moreLike = (AssetsMoreLikeShareRecycleView) root.findViewById(R.id.detailMoreLikeRv);
        assertEquals(related.getMovie().size(), moreLike.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.detailMoreLikeTxt).getVisibility());
        // The decor view is laid out twice, with an idle between, so the more-like list has child
        // views to look up.
        layout(activity.getWindow().getDecorView());
        idle();
        layout(activity.getWindow().getDecorView());
        assertTrue(moreLike.getChildCount() > 0);
        MovieCardHolder card = (MovieCardHolder) moreLike.findViewHolderForAdapterPosition(0);
        assertEquals(related.getMovie().get(0).getMediaTitle(), card.cardTitle.getText().toString());
        MovieDetailFragment.getInstance().dismiss();
        idle();
    }

    @Test
    public void filterPickerCountsAndShowOpensThePagedLibrary() {
        activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, VideoFilterFragment.getInstance()).commitNow();
        idle();
        View picker = VideoFilterFragment.getInstance().getView();
        // The language chips are read once the picker's view exists. The picker is laid out first
        // so the adapter can bind its holders.
        android.support.v7.widget.RecyclerView langs = (android.support.v7.widget.RecyclerView) picker.findViewById(R.id.filterLangRv);
        layout(activity.getWindow().getDecorView());
        idle();
        layout(activity.getWindow().getDecorView());
        // chips from raw/appupdate
        assertTrue(langs.getAdapter().getItemCount() >= 1);
        // Clicking the first chip's background selects that filter. The twenty idles that follow
        // give 10 seconds of looper time for the count to update.
        langs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tubeBg).performClick();
        for (int i = 0; i < 20; i++) {
            idle();
        }
        TextView count = (TextView) picker.findViewById(R.id.videosCntTxt);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The count text must mention the total of three stored movies. The text itself is passed
        // as the failure message.
        assertTrue(count.getText().toString(), count.getText().toString().contains("of 3"));
        // Show opens FilterLibraryFragment. Thirty idles, 15 seconds of looper time, let it be
        // added and filled.
        picker.findViewById(R.id.showBtn).performClick();
        for (int i = 0; i < 30; i++) {
            idle();
        }
        assertTrue(FilterLibraryFragment.getInstance().isAdded());
        View library = FilterLibraryFragment.getInstance().getView();
        MoreLikeShareRecycleView list = (MoreLikeShareRecycleView) library.findViewById(R.id.wtachlistview);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // back out of the filtered library
        FilterLibraryFragment.getInstance().scheduleRefresh();
        idle();
        // After scheduleRefresh and one idle, the filtered library is no longer attached.
        assertTrue(!FilterLibraryFragment.getInstance().isAdded());
    }

    @Test
    public void reminderListsDownloadedMoviesAndPlaysOne() {
        // Only m1 is ready to play, so the reminder activity lists exactly one movie.
        MovieDatabase.getInstance(activity).updateStatusForMovie("m1", Result.READY_TO_PLAY);
        ActivityController<com.talvivik.offline.MovieReminder> reminder = Robolectric.buildActivity(com.talvivik.offline.MovieReminder.class).setup();
        idle();
        com.talvivik.offline.ui.MovieReminder.MovieReminderView list = (com.talvivik.offline.ui.MovieReminder.MovieReminderView) reminder.get().findViewById(R.id.movieReminderView);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        final ArrayList<Object> started = new ArrayList<>();
        // An anonymous Otto subscriber counts StartPlayer events. It is registered just before the
        // click and unregistered after the idle, so only the event from this click is counted.
        Object subscriber = new Object() {
            @com.squareup.otto.Subscribe
            public void onStart(com.talvivik.offline.download.event.StartPlayer event) {
                started.add(event);
            }
        };
        com.talvivik.offline.utils.Provider.getInstance().register(subscriber);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playBtn).performClick();
        idle();
        com.talvivik.offline.utils.Provider.getInstance().unregister(subscriber);
        assertEquals(1, started.size());
        // A single play click posts one StartPlayer and finishes the reminder activity.
        assertTrue(reminder.get().isFinishing());
    }

    @Test
    public void playlistRowsArriveOneByOne() {
        com.talvivik.offline.playList.PlaylistRecyclerView rows = new com.talvivik.offline.playList.PlaylistRecyclerView(activity);
        ((ViewGroup) activity.findViewById(R.id.fragmentContainer)).addView(rows,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ArrayList<String> headings = new ArrayList<>();
        headings.add("Top picks");
        headings.add("New");
        // Two headings are loaded with an empty list of lists. The rows below are then delivered
        // as events, one per heading.
        rows.loadPlaylists(headings, new ArrayList<ArrayList<String>>());
        ArrayList<Result> movies = MovieDatabase.getInstance(activity).getMoviesByStatus(Result.NONE);
        // Each row gets its own copy of the movie list and is posted on ListenerRegistry. The idle
        // after each post makes the rows arrive one at a time.
        for (String heading : headings) {
            com.talvivik.offline.download.event.GetDbPlaylist row = new com.talvivik.offline.download.event.GetDbPlaylist();
            row.setHeading(heading);
            row.setMovie(new ArrayList<>(movies));
            // As GetDatabasePlaylistService tags the rows of the view's first load.
            row.setLoad(1);
            com.talvivik.offline.events.ListenerRegistry.getInstance().post(row);
            idle();
        }
        layout(rows);
        idle();
        layout(rows);
        // Both rows are present. The first row carries its heading, and its inner list holds every
        // movie posted with it.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Top picks", ((TextView) first.findViewById(R.id.headingText)).getText().toString());
        assertEquals(movies.size(), ((MoreLikeShareRecycleView) first.findViewById(R.id.child_recycleview)).getAdapter().getItemCount());
    }
}
