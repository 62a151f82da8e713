/*
 * Shows the language and type filter panel. When its view is created it loads filter settings into
 * Util.appUpdates, taking the saved config first and the bundled raw resource otherwise. It then
 * fills the "select max" labels and re-posts saved selections as CombineStr events through
 * Provider. Because the fragment is registered on Provider, each CombineStr or RemoveStr it
 * receives is handed to a runnable 800 ms later on its handler, and that runnable edits the shared
 * filter lists and count fields. The show button's FilterApplyListener passes those lists on,
 * while BackButtonListener and dismiss() close the panel.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.events.EventBus;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.backup.BackupJsonParser;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.CombineStr;
import com.talvivik.offline.download.event.RemoveStr;
import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.model.Language;
import com.talvivik.offline.model.Type;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class VideoFilterFragment extends Fragment
{

    FilterLangRecycleView langRecycleView;
    FilterTypesRecycleView
            typesRecycleView;
    private RelativeLayout background;
    private TextView titleText, langText, typeText, max1Text, max2Text;
    private ImageView closeButton;
    TextView videosCountText;
    /**
     * Created in onCreateView on the thread that builds the view, so the runnables posted here run
     * on that thread. combineStr, removeStr and dismiss need the view to have been created first.
     */
    Handler handler;
    LinearLayout showButton;
    /**
     * langFilters and typeFilters hold the selected strings passed to countByKeywords, while
     * combinedStrings holds every selected string of either kind. All three are recreated empty in
     * onCreateView.
     */
    ArrayList<String> langFilters, typeFilters;
    ArrayList<String> combinedStrings;

    ArrayList<Result> videos;
    private ArrayList<Result> resultVideos, selectedVideos;

    private static VideoFilterFragment instance;

    /**
     * Creates a single shared instance on the first call and returns that same object afterwards.
     */
    public static VideoFilterFragment getInstance()
    {
        if (null == instance) {
            instance = new VideoFilterFragment();
        }
        return instance;
    }

    /**
     * videosCount is the match count of the current selection and is written by the runnables;
     * totalVideos is the count of all movies and is set in onCreateView.
     */
    int videosCount = 0;
    int totalVideos = 0;

    /**
     * Replays stored selections from the first app update's filters. Each type or language key
     * whose stored state contains "true" is posted as a CombineStr, which this registered fragment
     * turns into a delayed CombineStrRunnable. Returns early when no updates are loaded.
     */
    private static void applySavedFilters() {
        List<Type> typeArrayList = new ArrayList<>();
        List<Language> langArrayList = new ArrayList<>();

        if (Util.appUpdates == null) {
            return;
        } else if (Util.appUpdates.isEmpty()) {
            return;
        } else {
            if (Util.appUpdates.get(0).getFilters() != null)
                typeArrayList = Util.appUpdates.get(0).getFilters().getType();
        }

        if (typeArrayList != null && typeArrayList.size() > 0) {
            for (int i = 0; i < typeArrayList.size(); i++) {
                Type type = typeArrayList.get(i);
                // Type keys are looked up through retrieveLangState, the same as language keys,
                // and a null state counts as not selected.
                if (UserService.retrieveLangState(type.getKey()) == null) {
                    Log.e("callSelectedData ", "state null ");
                } else {
                    Log.e("callSelectedData ", "state not null " + UserService.retrieveLangState(type.getKey()));
                    if (UserService.retrieveLangState(type.getKey()).contains("true")) {
                        CombineStr combineStr = new CombineStr();
                        combineStr.setFilterOption("TYPE");
                        // A type string is the key followed by "#@_#@", e.g. key "drama" becomes
                        // "drama#@_#@".
                        combineStr.setCombineString((type.getKey()) + ("" + "#@_#@"));
                        Provider.getInstance().post(combineStr);
                    } else {
                        Log.e("callSelectedData ", "type not selected");
                    }
                }
            }

        }

        if (Util.appUpdates.get(0).getFilters() != null)
            langArrayList = Util.appUpdates.get(0).getFilters().getLanguage();
        if (langArrayList != null && langArrayList.size() > 0) {
            for (int i = 0; i < langArrayList.size(); i++) {
                if (UserService.retrieveLangState(langArrayList.get(i).getKey()) == null) {
                    Log.e("callSelectedData ", "state null ");
                } else {
                    Log.e("callSelectedData ", "state not null " + UserService.retrieveLangState(langArrayList.get(i).getKey()));
                    if (UserService.retrieveLangState(langArrayList.get(i).getKey()).contains("true")) {
                        // Every "-" in a language key becomes "@_@ " and "#_#" is appended, e.g.
                        // "en-US" becomes "en@_@ US#_#".
                        String searchableString = langArrayList.get(i).getKey().replace("-", "@_@ ") + "#_#";
                        Log.e("searchableString ", " true " + searchableString);
                        CombineStr combineStr = new CombineStr();
                        combineStr.setFilterOption("LANG");
                        combineStr.setCombineString(searchableString);
                        Provider.getInstance().post(combineStr);
                    } else {
                        Log.e("callSelectedData ", "lang not selected");
                    }
                }
            }

        }

    }

    /**
     * Removal is posted rather than done at once, so it runs after the current click handling
     * finishes.
     */
    public void dismiss() {
        handler.post(new RemoveFragmentRunnable(this));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void combineStr(final CombineStr event) {
        // The 800 ms delay is the same for both event types, so a CombineStr and a RemoveStr
        // posted in that order also run in that order.
        handler.postDelayed(new CombineStrRunnable(this,event), 800);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, before onCreateView, means the fragment is already subscribed
        // when applySavedFilters posts its events; onDestroy unregisters it.
        Provider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_filter, container, false);
        handler = new Handler();
        // The lists are rebuilt on each view creation, so selections from an earlier view are
        // dropped and then restored by applySavedFilters at the end of this method.
        combinedStrings = new ArrayList<>();
        langFilters = new ArrayList<>();
        typeFilters = new ArrayList<>();
        videos = new ArrayList<>();
        selectedVideos = new ArrayList<>();
        selectedVideos.clear();
        resultVideos = new ArrayList<>();
        resultVideos.clear();
        videos.clear();

        closeButton = view.findViewById(R.id.closeBtn);
        langText = view.findViewById(R.id.langTxt);
        max1Text = view.findViewById(R.id.setmax1Txt);
        typeText = view.findViewById(R.id.typeTxt);
        max2Text = view.findViewById(R.id.setmax2Txt);

        showButton = view.findViewById(R.id.showBtn);
        background = view.findViewById(R.id.setbg);
        videosCountText = view.findViewById(R.id.videosCntTxt);
        titleText = view.findViewById(R.id.showTitle);
        titleText.setTypeface(Util.fontSimplonBP_Bold);
        videosCountText.setTypeface(Util.fontSimplonBP_Regular);
        langText.setTypeface(Util.fontDrukText_Medium);
        max1Text.setTypeface(Util.fontSimplonBP_Regular);
        typeText.setTypeface(Util.fontDrukText_Medium);
        max2Text.setTypeface(Util.fontSimplonBP_Regular);
        // The count label and show button stay hidden until a CombineStrRunnable or
        // RemoveStrRunnable computes a count.
        videosCountText.setVisibility(View.INVISIBLE);
        showButton.setVisibility(View.INVISIBLE);

        langRecycleView = view.findViewById(R.id.filterLangRv);
        langRecycleView.loadFilterLanguages();

        typesRecycleView = view.findViewById(R.id.filterTypeRv);
        typesRecycleView.loadFilterTypes();

        closeButton.setOnClickListener(new BackButtonListener(this));

        totalVideos = MovieDatabase.getInstance(getActivity()).countAllMovies();

        showButton.setOnClickListener(new FilterApplyListener(this));

        // A saved config replaces Util.appUpdates. Without one, whatever Util.appUpdates already
        // holds is kept, and only a null or empty value falls back to the raw resource.
        if (UserService.retrieveConfig("save_config") != null) {
            Util.appUpdates = AppupdateJson.getObjectArray(UserService.retrieveConfig("save_config"));
        }
        if (Util.appUpdates == null || Util.appUpdates.size() <= 0) {

            BufferedReader reader = null;
            StringBuilder builder = new StringBuilder();
            String line;
            try { // read the bundled app update config
                reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.appupdate)));
                // readLine strips line ends and nothing is appended between lines, so the JSON is
                // parsed as one joined string. On an IOException the text read so far is still
                // parsed.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) { // exception occurred, log it
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) { // just log the exception
                    e.printStackTrace();
                }
            }
            Util.appUpdates = AppupdateJson.getObjectArray(builder.toString());
            if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
                if (Util.appUpdates.get(0).getFilters() != null)
                    max1Text.setText("[ select max " + Util.appUpdates.get(0).getFilters().getMaxlanguage() + " ]");
                if (Util.appUpdates.get(0).getFilters() != null)
                    max2Text.setText("[ select max " + Util.appUpdates.get(0).getFilters().getMaxtype() + " ]");
            }
        } else {
            if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
                if (Util.appUpdates.get(0).getFilters() != null)
                    max1Text.setText("[ select max " + Util.appUpdates.get(0).getFilters().getMaxlanguage() + " ]");
                if (Util.appUpdates.get(0).getFilters() != null)
                    max2Text.setText("[ select max " + Util.appUpdates.get(0).getFilters().getMaxtype() + " ]");
            }
        }
        // Runs after the lists and handler above exist, because the events it posts schedule
        // runnables that use them.
        applySavedFilters();
        background.setOnClickListener(new NoOpClickListener(this));
        // Paired with FilterApplyListener, which sets stripDisplayState back to false and posts
        // DownloadShow when the filters are applied.
        Util.stripDisplayState = true;
        BackupJsonParser jsonParser = new BackupJsonParser();
        jsonParser.setAction(Util.DownloadHide);
        EventBus.getInstance().post(jsonParser);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Provider.getInstance().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void removeStr(final RemoveStr event) {
        handler.postDelayed(new RemoveStrRunnable(this,event), 800);
    }

}
