/*
 * Runs the app's main screen. onCreate registers the activity on the Provider bus, runs the setup
 * runnable, listens for USB and media-mount broadcasts, and starts initializeApp 5 ms later on the
 * UI handler. The @Subscribe methods react to bus events in three ways: they swap singleton
 * fragments into R.id.fragmentContainer, refresh lists through adapterHelper or contentMainLayout,
 * or post follow-up work on handler, so most visible changes land one turn or a few seconds after
 * the event. The one handler is shared state: delayed runnables such as getWifiP2pDevices,
 * senderDetailsRunnable and showHomeRunnable are removed before being posted again, so at most one
 * copy of each is waiting. Services, hotspot settings and location work start either from
 * initializeApp's named-user branch or from the StartServer event that follows granted
 * permissions. onCreate and onStart cancel the background jobs, and onStop and onDestroy schedule
 * them again.
 */
package com.talvivik.offline;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvivik.offline.api.AnalyticsHelper;
import com.talvivik.offline.api.ApiClient;
import com.talvivik.offline.api.analytics.Topic;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.backup.BackgroundServiceBackupUpload;
import com.talvivik.offline.backup.BackupJsonParser;
import com.talvivik.offline.player.ChunkCache;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.core.connection.hotspot.HotspotListener;
import com.talvivik.offline.core.connection.hotspot.StartLocalOnlyHotspot;
import com.talvivik.offline.core.service.BackgroundJobService;
import com.talvivik.offline.core.service.BackgroundJobServiceAlert;
import com.talvivik.offline.core.service.BackgroundJobServiceAnalyticsUpload;
import com.talvivik.offline.core.service.DownloadPlaylistService;
import com.talvivik.offline.core.service.JobRebuilderService;
import com.talvivik.offline.core.service.RebuilderService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.core.wifi.WifiApManager;
import com.talvivik.offline.download.event.AgentListEvent;
import com.talvivik.offline.download.event.ApiLoadEvent;
import com.talvivik.offline.download.event.BackgroundCall;
import com.talvivik.offline.download.event.CallHomeL;
import com.talvivik.offline.download.event.DownloadComplete;
import com.talvivik.offline.download.event.DownloadContentServiceEvent;
import com.talvivik.offline.download.event.DownloadDialog;
import com.talvivik.offline.download.event.DownloadStatusSet;
import com.talvivik.offline.download.event.HidePanel;
import com.talvivik.offline.download.event.HotspotOn;
import com.talvivik.offline.download.event.LockDrawer;
import com.talvivik.offline.download.event.MakeSpaceDialog;
import com.talvivik.offline.download.event.MovieAsset;
import com.talvivik.offline.download.event.PlayListDataUpdateEvent;
import com.talvivik.offline.download.event.PlayListEvent;
import com.talvivik.offline.download.event.PlayListIDEvent;
import com.talvivik.offline.download.event.PlaylistSpecificUpdate;
import com.talvivik.offline.download.event.ProgressAlert;
import com.talvivik.offline.download.event.SaveToMobile;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.download.event.ShareMain;
import com.talvivik.offline.download.event.SharePlayMovie;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.download.event.StartPlayer;
import com.talvivik.offline.download.event.StorageAlertPopupEvent;
import com.talvivik.offline.download.event.TitlebarChange;
import com.talvivik.offline.download.event.TitlebarReset;
import com.talvivik.offline.download.event.UnlockDrawer;
import com.talvivik.offline.download.event.UpdateDownloadHome;
import com.talvivik.offline.download.event.UpdateHome;
import com.talvivik.offline.download.event.VideoPlay;
import com.talvivik.offline.download.event.WiFiAccessEvent;
import com.talvivik.offline.events.AnalyticsTracker;
import com.talvivik.offline.events.EventBus;
import com.talvivik.offline.extraspace.fragment.ExtraSpaceFragment;
import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.language.LanguageFragment;
import com.talvivik.offline.location.JobLocationService;
import com.talvivik.offline.location.LocationService;
import com.talvivik.offline.model.AppUpdate;
import com.talvivik.offline.model.ChangeOrientation;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.model.GetCount;
import com.talvivik.offline.model.HideShareBtn;
import com.talvivik.offline.model.PPause;
import com.talvivik.offline.model.PResume;
import com.talvivik.offline.model.ShowShareBtn;
import com.talvivik.offline.model.StartServer;
import com.talvivik.offline.model.UpdateProfile;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.notification.NewContactsNotifier;
import com.talvivik.offline.notification.NotificationContextService;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.reward.help.HowToEarnDialog;
import com.talvivik.offline.reward.help.RewardHelpImageDialog;
import com.talvivik.offline.reward.help.WelcomeDialog;
import com.talvivik.offline.reward.popup.RewardPopupManager;
import com.talvivik.offline.search.SearchFragment;
import com.talvivik.offline.storage.AdvertiseManager;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.storage.PreferenceManager2;
import com.talvivik.offline.ui.AgentSearch.AddressBookSearchFragment;
import com.talvivik.offline.ui.AgentSearch.AddressFragment;
import com.talvivik.offline.ui.AgentSearch.AgentSearchHelper;
import com.talvivik.offline.ui.AgentSearch.AgentSearchLocationHelper;
import com.talvivik.offline.ui.AgentSearch.AgentSearchStateHelper;
import com.talvivik.offline.ui.AgentSearch.StateFragment;
import com.talvivik.offline.ui.ContentMainlayout;
import com.talvivik.offline.ui.FilteredLibrary.FilterLibraryFragment;
import com.talvivik.offline.ui.FilteredLibrary.VideoFilterFragment;
import com.talvivik.offline.ui.RadarViewScan.CircularTextView;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.ui.adapter.AdapterHelper;
import com.talvivik.offline.ui.custom.PlayerDialogTheme;
import com.talvivik.offline.ui.disk.DiskDataFragment;
import com.talvivik.offline.ui.fragments.AboutUsFragment;
import com.talvivik.offline.ui.fragments.AdConfig;
import com.talvivik.offline.ui.fragments.AddressBookFragment;
import com.talvivik.offline.ui.fragments.AddressBookHelper;
import com.talvivik.offline.ui.fragments.ApkShareRegistry;
import com.talvivik.offline.ui.fragments.DownloadListFragment;
import com.talvivik.offline.ui.fragments.LibraryMoreFragment;
import com.talvivik.offline.ui.fragments.LocalVideoMoreFragment;
import com.talvivik.offline.ui.fragments.MovieDetailFragment;
import com.talvivik.offline.ui.fragments.PrivacyPolicyFragment;
import com.talvivik.offline.ui.fragments.ReceiverDialogHelper;
import com.talvivik.offline.ui.fragments.SendOfflineFragment;
import com.talvivik.offline.ui.fragments.SenderFragment;
import com.talvivik.offline.ui.fragments.SetupDialogs;
import com.talvivik.offline.ui.fragments.ShareOptionsHelper;
import com.talvivik.offline.ui.fragments.ShareSenderFragment;
import com.talvivik.offline.ui.fragments.StorageAlertHelper;
import com.talvivik.offline.ui.fragments.ViaHotspotFragment;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.JobAssigner;
import com.talvivik.offline.utils.JobAssignerAlert;
import com.talvivik.offline.utils.JobAssignerAnalyticsUploader;
import com.talvivik.offline.utils.JobAssignerRebuilder;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.PreferenceManager;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Main activity holding all the major fragments
 */

public class MoveItActivityOreo extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static Rect visibleRect;

    NavigationView navigationView;
    RelativeLayout shareLayout;
    ContentMainlayout contentMainLayout;
    DrawerLayout drawerLayout;
    RelativeLayout mainLayout;
    ShareSenderFragment shareSender;
    private final int requestCode = 199;
    /**
     * Holds the last result of Util.isLocationServicesAvailable, refreshed in onActivityResult and
     * onStart. It is forced back to false whenever location is still off.
     */
    boolean locationEnabled = false;
    /**
     * Set only by promptLocation just before it opens the manage-write-settings page. onStart
     * reads it once, resets it to false, and then checks whether writing system settings was
     * granted while the user was away.
     */
    boolean needsWriteSettings = false;
    /**
     * Stays null until initViews builds it. That is why the event handlers that use it check for
     * null first: an event that arrives before setup has finished simply skips the refresh.
     */
    private AdapterHelper adapterHelper = null;
    TextView nameText;
    TextView sharedCountText;
    TextView watchedCountText;
    CircularTextView avatarView;
    Handler handler;
    Handler checkHandler, animHandler;
    boolean pendingReset = false;
    Runnable idleRunnable, timeoutRunnable, retryRunnable;
    /**
     * Records which bar is in front. titlebarchange sets it when backBar replaces the toolbar, and
     * titlebarreset clears it when the toolbar returns.
     */
    private boolean titleBarShown = false;
    LinearLayout backBar;
    TextView titleText, subtitleText, hintText, statusText, infoText, countText;
    RelativeLayout shareBarLayout;
    RelativeLayout overlayLayout;
    RelativeLayout contentLayout;
    ImageView shareIcon;
    LinearLayout navHeaderLayout;
    LinearLayout bottomBar;
    TextView initialsText;
    /**
     * Passed to registerReceiver together with mainReceiver on every onResume. The receiver is
     * unregistered again in onPause, so it listens only while the activity is in the foreground.
     */
    final IntentFilter intentFilter = new IntentFilter();

    Intent alarmIntent;
    PendingIntent alarmPendingIntent;
    Intent serviceIntent;
    Activity hostActivity;

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private LayoutInflater inflater;
    private ComponentName alertJobComponent;
    private ComponentName analyticsJobComponent;
    /**
     * Captured by startHotspot before the access point starts. The exit path in onBackPressed uses
     * it to switch Wi-Fi back on if it was on at that moment and is now off.
     */
    private boolean wifiWasEnabled = false;
    /**
     * Flipped by every PlayListDataUpdateEvent, so only every second event posts
     * PlaylistSpecificUpdate.
     */
    private boolean playListFlag = false;
    TextView shareMovieTv;
    private String firstName, lastName;

    /**
     * Time of the first press in a press-again-to-exit pair, where zero means no press is
     * recorded. The search branch of onBackPressed also zeroes it, so leaving search never counts
     * toward exiting.
     */
    private long lastBackPressTime;

    /**
     * Counts back presses that cancelled SenderFragment. Once it reaches 3, that branch no longer
     * matches and the press falls through to the exit logic. The second exit prompt resets it to
     * 0.
     */
    int backPressCount = 0;

    int retryCount;
    /**
     * Start time of the last accepted player, used by startPlayer to drop repeat starts within
     * 5000 ms. Zero means no player has been started yet, and the guard lets the first start
     * through.
     */
    private long lastPlayerStartTime = 0;

    /**
     * Kept as a single instance so that showhome can remove a pending run before posting it again.
     * Any exception thrown by setVisibleScreen is printed and does not propagate.
     */
    private Runnable showHomeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                contentMainLayout.setVisibleScreen(8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    LinearLayout footerLayout;
    AlarmManager alarmManager;
    WifiP2pManager p2pManager;
    WifiP2pManager.Channel p2pChannel;
    private VideoPlayer videoPlayer;

    private ReceiverDialogHelper receiverDialog;

    private ComponentName backgroundJobComponent;

    Toolbar toolbar;

    boolean isStarted = false;

    Context context;
    Context toastContext;
    RelativeLayout getHeader, sendHeader;
    TextView moviesWatchedLabelTxt, watchedLabelTxt, moviesSharedLabelTxt, sharedLabelTxt;
    TextView myRewardTv, howEarnTv, videoCntTxt;
    RelativeLayout rewardsUi, shareAppLayout, shareAppOpenBtnBg;
    LinearLayout myRewardLayout, howToEarnLayout, showRewardIcon;
    ImageView actionLogo;
    View mainContent, fragmentOverlay;
    ContentMainlayout bottomPanel;
    boolean canWriteSettings = false;
    // Demo mode: ten taps on the logo within 6 s; demoTapReset clears the count.
    int demoTapCount = 0;
    Runnable demoTapReset, demoOnToast, demoOffToast;
    Handler mediaHandler, usbHandler;

    /**
     * Reloads the lists held by contentMainLayout. It is a field so the same instance can be
     * posted and matched again by reference.
     */
    Runnable mediaCheckRunnable = new Runnable() {
        @Override
        public void run() {
            contentMainLayout.reload();
        }
    };

    /**
     * Does the same reload as mediaCheckRunnable and also refreshes the drawer's shared and
     * watched counts from storage.
     */
    Runnable usbDetachRunnable = new Runnable() {
        @Override
        public void run() {
            contentMainLayout.reload();
            updateNavCounts();
        }
    };

    /**
     * The receivers are final fields so that onDestroy unregisters exactly the instances that
     * onCreate registered. Unregistering a different instance would throw.
     */
    private final BroadcastReceiver mediaMountedReceiver = new MoveItActivityOreo$43(this);
    private final BroadcastReceiver usbReceiver = new MoveItActivityOreo$44(this);

    /**
     * Returns a new, empty list on every call. No list is shared between callers.
     */
    public static ArrayList<Topic> createTopicList() {
        return new ArrayList<>();
    }

    /**
     * Shows screen 0 at once. Only 2000 ms later does it check the first drawer item, dismiss the
     * movie detail screen and refresh the counts. Any exception in that delayed step is printed,
     * so a detail screen that is already gone does not stop the menu update. onBackPressed and
     * shareMovieasset call this.
     */
    void updateMenu(final Menu menu) {
        contentMainLayout.setVisibleScreen(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    menu.getItem(0).setChecked(true);
                    MovieDetailFragment.getInstance().dismiss();
                    MoveItActivityOreo.this.updateNavCounts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    /**
     * Applies the app font to a navigation menu item title.
     */
    void applyFontToMenuItem(MenuItem menuItem) {
        SpannableString title = new SpannableString(menuItem.getTitle());
        // SPAN_INCLUSIVE_INCLUSIVE from 0 to the full length covers the whole title. Text later
        // inserted at either edge of the span therefore takes the font too.
        title.setSpan(new TypefaceSpan(Util.fontSimplonBP_Regular), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(title);
    }

    /**
     * Static twin of promptLocation. On API 23 and above it opens the location settings only when
     * the app may write system settings; otherwise it shows a toast and opens nothing. Any result
     * comes back to onActivityResult with request code 11, and that path shows this dialog again
     * while location is still off.
     */
    private static void showLocationDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("To Continue, let your device\n" +
                "turn on location using location service.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.System.canWrite(activity.getApplicationContext())) {
                                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11);
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "Please enable modify settings for hotspot", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stores Util.appUpdates under "save_config" in two cases only: nothing is stored yet, or the
     * first new entry's timestamp is later than the first stored entry's. Example: stored first
     * timestamp 100 and new 120 means the config is rewritten; 120 against 120 returns without
     * saving. The first-time branch saves even when Util.appUpdates is empty. Any exception is
     * printed and nothing is saved.
     */
    public static void saveAppUpdateConfig() {
        try {
            String content = "";
            if (UserService.retrieveConfig("save_config") == null) {
                Log.e("Timestamp ", " is null first time");
                content = AppupdateJson.createJsonString(Util.appUpdates);
            } else {
                Log.e("Timestamp ", " is not null");
                ArrayList<AppUpdate> oldUpdates = null;
                if (UserService.retrieveConfig("save_config") != null) {
                    oldUpdates = AppupdateJson.getObjectArray(UserService.retrieveConfig("save_config"));
                }
                // If either list is empty, or the stored JSON yields null, the stored config stays
                // untouched and the method returns early.
                if (oldUpdates != null && Util.appUpdates.size() > 0 && oldUpdates.size() > 0) {
                    if (Util.getTimeStampLong(Util.appUpdates.get(0).getTimestamp()) > Util.getTimeStampLong(oldUpdates.get(0).getTimestamp())) {
                        Log.e("Timestamp ", " updating new config ");
                        content = AppupdateJson.createJsonString(Util.appUpdates);
                    } else {
                        Log.e("Timestamp ", " is not updated");
                        return;
                    }
                } else {
                    Log.e("Timestamp ", " is not updated");
                    return;
                }
            }

            // Reached only from the first-time branch or the newer-timestamp branch, and both of
            // them set content before this line.
            UserService.saveConfig("save_config", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the locale. A stored language that differs from PreferenceManager.langType is
     * overwritten with langType, and langType is used; a matching stored value is used as is. With
     * nothing stored, langType is saved but "en" is loaded for this run. Example: stored "fr" with
     * langType "de" saves and loads "de"; nothing stored with langType "de" saves "de" but loads
     * "en".
     */
    final void applyLanguage() {
        String languageToLoad = "";
        if (UserService.retrieveLang("Language") != null) {
            String selectedLang = UserService.retrieveLang("Language");
            Log.e("languageToLoad  ", "" + selectedLang + " PreferenceManager.langType " + PreferenceManager.langType);
            if (!PreferenceManager.langType.equals(selectedLang)) {
                languageToLoad = PreferenceManager.langType;
                UserService.saveLang("Language", PreferenceManager.langType);
            } else {
                languageToLoad = UserService.retrieveLang("Language");
            }

        } else {
            Log.e("langType  ", PreferenceManager.langType);
            languageToLoad = "en";
            UserService.saveLang("Language", PreferenceManager.langType);
        }

        // Sets the JVM default locale and updates only the base context's resources. Views that
        // are already inflated keep their old strings, which is why callHomeL restarts through
        // SplashScreen after calling this.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Adds search only when neither search nor the privacy policy is already added. Repeated taps
     * therefore add nothing, and search never opens over the policy. The add is not placed on the
     * back stack. Each successful add logs a "search" impression.
     */
    private void showSearchFragment() {
        if (!SearchFragment.getInstance().isAdded() && !PrivacyPolicyFragment.getInstance().isAdded()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.fragmentContainer, SearchFragment.getInstance());
            transaction.commit();
            ALogger.impression("", "", "", "search", "display");
        }
    }

    /**
     * Uses the application context's WifiManager. A missing service counts as Wi-Fi disabled.
     */
    private boolean isWifiEnabled() {
        final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * Removing and then posting keeps at most one getWifiP2pDevices run pending, and each call
     * restarts its 8000 ms wait. Example: calls at 0 ms and 3000 ms lead to a single run at about
     * 11000 ms.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(getWifiP2pDevices);
        handler.postDelayed(getWifiP2pDevices, 8000);
    }

    /**
     * Registers two hotspot-settings callbacks in turn on the shared WifiApManager. The inline one
     * names the network with Util.getWifiApName and sets a pre-shared key only in supporter mode;
     * otherwise it clears the key. Both callbacks return the same WifiConfiguration object they
     * were given, after editing it.
     */
    private void setHotspotSettings() {
        WifiAPConnectService.wifiApManagerHotspot.setSettingshotspot(new MoveItActivityOreo$46(this));
        WifiAPConnectService.wifiApManagerHotspot.setSettingshotspot(new WifiApManager.WifiHotspo() {
            @Override
            public WifiConfiguration getWifiHotspotSettings(final WifiConfiguration wifiConfiguration) {
                wifiConfiguration.SSID = Util.getWifiApName(getApplicationContext());
                if (DataUtil.supporterMode) {
                    wifiConfiguration.preSharedKey = Util.getWifiApPass();
                } else {
                    wifiConfiguration.preSharedKey = null;
                }
                return wifiConfiguration;
            }
        });
    }

    /**
     * Requests every runtime permission that is not granted yet.
     */
    private boolean checkAndRequestPermissions() {
        int writeStorage = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
        int fineLocation = ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION);
        int phoneState = ContextCompat.checkSelfPermission(this, permission.READ_PHONE_STATE);
        int callPhone = ContextCompat.checkSelfPermission(this, permission.CALL_PHONE);
        int readStorage = ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
        int readContacts = ContextCompat.checkSelfPermission(this, permission.READ_CONTACTS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission.WRITE_EXTERNAL_STORAGE);
        }
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission.ACCESS_FINE_LOCATION);
        }
        if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission.ACCESS_COARSE_LOCATION);
        }
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission.READ_PHONE_STATE);
        }
        if (callPhone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission.CALL_PHONE);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission.READ_EXTERNAL_STORAGE);
        }
        // The address book keeps only friends found in the phone's contacts, which need this.
        if (readContacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission.READ_CONTACTS);
        }
        // All missing permissions go into one request with code 0, answered in
        // onRequestPermissionsResult. A false return tells the caller to wait for that callback,
        // which posts StartServer once the six permissions it checks are granted. Example: with
        // only READ_CONTACTS missing, the request holds that single permission.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 0);
            return false;
        }
        return true;
    }

    /**
     * Shows the share bar and hides the send-movies layout if it is visible.
     */
    @Subscribe
    public void HideShareBtn(HideShareBtn hideShareBtn) {
        shareBarLayout.setVisibility(View.VISIBLE);
        if (shareLayout.getVisibility() == View.VISIBLE) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void ShowMakeSpace(MakeSpaceDialog makeSpaceDialog) {
        showMakeSpaceFragment();
    }

    /**
     * The two visibility calls on shareBarLayout leave it GONE. The send-movies layout is then
     * shown if it was hidden.
     */
    @Subscribe
    public void ShowShareBtn(ShowShareBtn showShareBtn) {
        shareBarLayout.setVisibility(View.VISIBLE);
        shareBarLayout.setVisibility(View.GONE);
        if (shareLayout.getVisibility() == View.GONE) {
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Branches on whether a first name is stored. Without one, it opens the name screen,
     * ViewEventListener. With one, it starts the app's services, the two 8 s scans, the hotspot
     * settings, location and rebuilder work, and the rewards dialog. onCreate reaches it 5 ms
     * after setup; checkUserRunnable also calls it on API 22 and below.
     */
    public final void initializeApp() {

        // A zero-length first name means the user has not set a name yet, so the name screen is
        // shown in place of the main content.
        if (UserService.retrieveString("usernametext").length() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ViewEventListener.getInstance() == null || !ViewEventListener.getInstance().isAdded()) {
                        Util.hideSoftKeyboard(MoveItActivityOreo.this);
                        contentLayout.setVisibility(View.GONE);
                        navHeaderLayout.setVisibility(View.GONE);
                        navigationView.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.GONE);
                        FragmentManager fragmentManager = getFragmentManager();
                        // popBackStack is asynchronous and each call removes one entry, so calling
                        // it count times clears the stack as it stood. The name screen added next,
                        // under tag "a", is not on the back stack.
                        int count = fragmentManager.getBackStackEntryCount();
                        for (int i = 0; i < count; ++i) {
                            fragmentManager.popBackStack();
                        }
                        fragmentManager.beginTransaction().add(R.id.fragmentContainer, ViewEventListener.getInstance(), "a").commit();
                    }
                }
            });
        } else {
            DataUtil.setExternalDataStorage(true);
            ((TalvivikApplication)getApplication()).initializeServices();
            scheduleRefresh();
            scheduleSenderDetails();
            setHotspotSettings();
            ALogger.sendAPKShareUpdate();
            Util.getUserDetails("TEXT");
            Log.e("LocationStart ", " "+Util.isLocationServicesAvailable(getApplicationContext()));
            // Location tracking runs as a scheduled job on API 26 and above, where background
            // services are restricted, and as a started service below that.
            if (Util.isLocationServicesAvailable(getApplicationContext())){
                if (  Build.VERSION.SDK_INT >= 26 ) {
                    JobAssignerRebuilder.schedule(new ComponentName(this, JobLocationService.class), this,70);
                }else {
                    startService(new Intent(getBaseContext(), LocationService.class));
                }
            }
            // A failure to schedule or start the rebuilder is only printed, so the rest of startup
            // still runs.
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    JobAssignerRebuilder.schedule(new ComponentName(this, JobRebuilderService.class), this, 6);
                } else {
                    startService(new Intent(getBaseContext(), RebuilderService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // DPojoHelper's connection(false) is called only when one of the two Wi-Fi checks
            // passes.
            if (Util.checkWifiConnect()|| Util.checkWifiPocketwala()){
                DPojoHelper.getInstance().connection(false);
            }
            if (Util.showRewards) {
                // The welcome dialog shows while the "welcome" preference is null. After that,
                // every start with rewards on shows the reward help image instead.
                if (PreferenceManager2.getInstance(TalvivikApplication.appContext).get("welcome") == null){
                    new WelcomeDialog(new AlertDialog.Builder(this,R.style.full_screen_dialog).create(),inflater).show();
                }
                else{
                    new RewardHelpImageDialog(new AlertDialog.Builder(this,R.style.full_screen_dialog).create(),inflater).show();
                }

            }
        }
    }

    /**
     * Posted by scheduleRefresh. It is one shared instance so that removeCallbacks can find the
     * pending run.
     */
    private Runnable getWifiP2pDevices = new MoveItActivityOreo$21(this);

    /**
     * Created during construction, so it runs on the main looper. It stores message.obj only when
     * it is a WifiP2pManager.Channel; any other payload, such as the hotspot reservation
     * startHotspot sends, is ignored. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private final Handler hotspotHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message message) {
            try {
                if (message.obj instanceof WifiP2pManager.Channel) {
                    p2pChannel = (WifiP2pManager.Channel) message.obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    /**
     * Posted on handler. It clears the back stack, adds SendOfflineFragment under tag "s_o_f", and
     * passes the results at once. Because commit is asynchronous, initiate reaches the fragment
     * before the add has executed, so the fragment receives its data before it is attached.
     */
    public final void postResults(final ArrayList<Result> results) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                for (int i = 0; i < count; ++i) {
                    fragmentManager.popBackStack();
                }
                fragmentManager.beginTransaction().add(R.id.fragmentContainer, SendOfflineFragment.getInstance(), "s_o_f").commit();
                Log.e("postResults ", " results");
                SendOfflineFragment.getInstance().initiate(results);
            }
        });
    }


    /**
     * Order matters here. Network-change listening stops first, the Wi-Fi state is recorded for
     * exit, and only then does the AP service start. On API 26 and above it also asks for a
     * local-only hotspot, and the listener forwards the resulting reservation. Below API 26 no
     * reservation is requested here.
     */
    public final void startHotspot() {
        Util.canListenNetworkChange = Boolean.FALSE;
        wifiWasEnabled = isWifiEnabled();
        WifiAPConnectService.start();
        if (Build.VERSION.SDK_INT >= 26) {
            StartLocalOnlyHotspot.newInstance().setHotspotStartListener(new HotspotListener() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    // The reservation is handed to hotspotHandler, which keeps only a
                    // WifiP2pManager.Channel payload, and to MoveItActivityOreo$26, which passes
                    // its SSID and key to the hotspot screens.
                    hotspotHandler.sendMessage(Message.obtain(hotspotHandler, 0, reservation));
                    new MoveItActivityOreo$26(MoveItActivityOreo.this).getReservation(reservation);
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void fail(int reason) {
                }

            });
        }
    }

    /**
     * Waits 3000 ms before refreshing the library adapter. If adapterHelper is still null because
     * initViews has not run, the refresh is skipped.
     */
    @Subscribe
    public void agentListEvent(AgentListEvent agentListEvent) {
        Log.e("AgentListEvent", "MoveItActivityOreo");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapterHelper != null) {
                    adapterHelper.getLibraryAdapter().notifyDataSetChanged();
                }
            }
        }, 3000);
    }

    /**
     * Uses the same 3000 ms delay but reads the library adapter straight from contentMainLayout,
     * without going through adapterHelper.
     */
    @Subscribe
    public void apiLoadStatus(ApiLoadEvent apiLoadEvent) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentMainLayout.getLibraryAdapter().notifyDataSetChanged();
            }
        }, 3000);
    }

    /**
     * Uses the support fragment manager, while most screens here use the framework
     * getFragmentManager. The two managers keep separate fragments, so onBackPressed's
     * findFragmentById on the framework manager never returns this screen.
     */
    public final void showMakeSpaceFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, ExtraSpaceFragment.getInstance(), "a")
                .commit();
    }

    /**
     * Otto calls subscribers on the posting thread, so the API call starts on whichever thread
     * posted BackgroundCall.
     */
    @Subscribe
    public void backgroundCall(BackgroundCall backgroundCall) {
        Log.e("backgroundCall", "MoveItActivityOreo");
        ApiClient.getInstance().call();
    }

    /**
     * Builds the initials. By default they are the first two letters of the first name. If the
     * first name has a non-empty second word, they become the first letter of each word. A stored
     * last name wins over both. Examples: "ann lee" gives "AL"; "ann" with last name "Ray" gives
     * "AR"; "anna" gives "AN"; "ann  lee" with two spaces gives "AN", because split leaves an
     * empty second word. A one-letter name is shown as itself, and an empty one leaves the
     * initials unchanged.
     */
    public final void updateProfileViews() {
        firstName = UserService.retrieveString("usernametext");
        lastName = UserService.retrieveString("userlastnametext");

        nameText.setText(firstName + " " + lastName);

        if (firstName.length() > 1) {
            String resultInitial = "" + firstName.charAt(0) + firstName.charAt(1);
            String s = firstName.toString().trim();
            if (s.indexOf(" ") >= 0) {
                String[] arr = s.split(" ");
                if (arr.length > 1 && arr[1].trim().length() > 0) {
                    resultInitial = "" + firstName.charAt(0) + arr[1].trim().charAt(0);
                }

            }
            initialsText.setText(resultInitial.toUpperCase());
            if (lastName != null && lastName.length() > 0) {
                resultInitial = "" + firstName.charAt(0) + lastName.charAt(0);
                initialsText.setText(resultInitial.toUpperCase());
            }
        } else if (firstName.length() != 0) {
            initialsText.setText(firstName.toUpperCase());
        }

        int iColor = UserService.retrieveInt("userimagecolor");
        // Masks off the alpha byte and formats the remaining 24 bits as six upper-case hex digits.
        // Example: 0xFF3366CC becomes "#3366CC".
        String strColor = String.format("#%06X", 0xFFFFFF & iColor);
        avatarView.setColor(strColor);
        initialsText.setTextColor(Util.WHITE);
    }

    /**
     * Closes the language picker if it is open, applies the stored language, and restarts through
     * SplashScreen so every view inflates again under the new locale. finish removes this
     * instance.
     */
    @Subscribe
    public void callHomeL(CallHomeL callHomeL) {
        Log.e("Called ", " in Home from language adapter");
        if (LanguageFragment.getInstance().isAdded()) {
            LanguageFragment.getInstance().dismiss();
        }
        applyLanguage();

        Intent restartIntent = new Intent(MoveItActivityOreo.this , SplashScreen.class);
        MoveItActivityOreo.this.startActivity(restartIntent);
        MoveItActivityOreo.this.finish();
    }

    /**
     * Each count is written only when storage holds it, so a missing count leaves the previous
     * text in place. The menu update in MoveItActivityOreo$50 runs on a later handler turn, using
     * the drawer menu read now.
     */
    public final void updateNavCounts() {
        if (UserService.retrieveNavCount("navSharedCnt") != null) {
            sharedCountText.setText(String.valueOf(UserService.retrieveNavCount("navSharedCnt")));
            Log.e("Value of shared cnt", String.valueOf(UserService.retrieveNavCount("navSharedCnt")));
        }
        if (UserService.retrieveNavCount("navWatchedCnt") != null) {
            watchedCountText.setText(String.valueOf(UserService.retrieveNavCount("navWatchedCnt")));
            Log.e("Value of Watch cnt", String.valueOf(UserService.retrieveNavCount("navWatchedCnt")));
        }
        handler.post(new MoveItActivityOreo$50(this, navigationView.getMenu()));
    }

    /**
     * Posted on handler so that events posted from background threads touch views on the main
     * thread. The download list refreshes only when it is the current fragment in the container;
     * the adapters refresh whenever they exist.
     */
    @Subscribe
    public void downloadStatus(final DownloadStatusSet downloadStatusSet) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof DownloadListFragment) {
                    DownloadListFragment.getInstance().refresh();
                }
                if (adapterHelper != null) {
                    adapterHelper.notifyDataSetChanged();
                    adapterHelper.notifyMySharesDataSetChanged();
                }

            }
        });
    }


    /**
     * Runs the controller's fetchData on the main thread through handler, whatever thread posted
     * DownloadComplete.
     */
    @Subscribe
    public void downloadcomplete(final DownloadComplete downloadComplete) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadController.getInstance().fetchData();
            }
        });
    }

    /**
     * After 10 s it clears the controller's downloading flag and then retries every pending
     * download. The flag is cleared first so that downloadPendingAll does not see a download
     * already in progress. The try covers only the posting, not the delayed work.
     */
    @Subscribe
    public void downloadcontentservice(final DownloadContentServiceEvent downloadContentServiceEvent) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DownloadController.getInstance().isDownloading = false;
                    DownloadController.getInstance().downloadPendingAll();
                }
            }, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * executePendingTransactions first lets earlier commits land, then the download list replaces
     * whatever is in the container under tag "d_l_f". refresh runs before this new commit has
     * executed. After that, any open sender, ad config or video filter screen is closed.
     */
    @Subscribe
    public void downloaddialog(DownloadDialog downloadDialog) {
        getFragmentManager().executePendingTransactions();
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                DownloadListFragment.getInstance(), "d_l_f")
                .commit();
        DownloadListFragment.getInstance().refresh();
        if (DownloadListFragment.getInstance() != null) {
            // The listener is replaced on every call. It closes the list and opens the get-movies
            // dialog, and the anonymous class keeps a reference to this activity.
            DownloadListFragment.getInstance().listener = new DownloadListFragment.OnInteractionListener() {
                @Override
                public void onGetMovie() {
                    DownloadListFragment.getInstance().close();
                    MoveItActivityOreo.this.showGetMovies();
                }
            };
        }
        if (SenderFragment.getInstance() != null) {
            if (SenderFragment.getInstance().isAdded()) {
                SenderFragment.getInstance().cancel();
            }
        }if (AdConfig.getInstance()!=null){
            if (AdConfig.getInstance().isAdded()){
                AdConfig.getInstance().dismiss();
            }
        }if (VideoFilterFragment.getInstance() != null && VideoFilterFragment.getInstance().isAdded()){
            VideoFilterFragment.getInstance().dismiss();
        }
    }

    public final void maybeShowRewardPopup() {
        // The popup is shown at once when one is available. The follow-up below runs 200 ms later
        // either way.
        if (RewardPopupManager.isAvailable()) {
            RewardPopupManager.show();
        }
        // Offline or on a peer link the peer dialog explains that rewards need the internet;
        // otherwise the reward popup is added.
        handler.postDelayed(new MoveItActivityOreo$3(this), 200);

    }

    public final void showHowToEarn() {
        new HowToEarnDialog(new AlertDialog.Builder(this, R.style.full_screen_dialog).create(), inflater).show();
    }

    /**
     * The sender dialog is built once and then reused, but its listener is set again on every
     * call. Pressing its button replaces the container with SenderFragment under tag "s_f"; the
     * Data argument is not read.
     */
    public final void showShareSender() {

        if (shareSender == null) {
            shareSender = new ShareSenderFragment(new AlertDialog.Builder(this, R.style.full_screen_dialog).create(), inflater);
        }
        shareSender.setListener(new ShareSenderFragment.OnInteractionListener() {
            @Override
            public void onButtonPressed(ShareSenderFragment.Data data) {
                getFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                        SenderFragment.getInstance(), "s_f")
                        .commit();
            }
        });
        shareSender.show();
    }

    /**
     * Refuses while a transfer or an APK share screen is in front and shows a toast instead.
     * Otherwise it reuses a single ReceiverDialogHelper and calls its static reset before each
     * show, so every open starts fresh.
     */
    public final void showUsernameChangeDialog() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof SenderFragment) {
            Toast.makeText(TalvivikApplication.appContext, "Transfer initiated, Username change not allowed", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fragment instanceof ApkShareRegistry || fragment instanceof ViaHotspotFragment) {
            Toast.makeText(TalvivikApplication.appContext, "APK share initiated, Username change not allowed", Toast.LENGTH_SHORT).show();
            return;
        }
        if (receiverDialog == null) {
            receiverDialog = new ReceiverDialogHelper(new AlertDialog.Builder(this, R.style.full_screen_dialog).create(), inflater);
        }
        ReceiverDialogHelper.reset();
        receiverDialog.show();
    }

    /**
     * Collapses the share progress panel after 500 ms, whatever state it is in.
     */
    @Subscribe
    public void hidePanel(HidePanel hidePanel) {

        Log.d("hidePanel ", "Called");

        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareGroupProgressPanel.getInstance().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound from the layout and called from the Home drawer item, where v is the item's action
     * view and may be null; v is not read. It resets the share panel, refreshes the share options,
     * and shows screen 8 after 500 ms.
     */
    public void homeRefreshClick(View v) {
        ShareGroupProgressPanel.getInstance().reset();

        if (ShareOptionsHelper.getInstance(inflater) != null) {
            ShareOptionsHelper.getInstance(inflater).refresh();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentMainLayout.setVisibleScreen(8);
            }
        }, 500);
    }


    /**
     * The toolbar's filter icon (layout onClick) opens the language and type picker over the
     * library; its Show button opens the filtered library.
     */
    public void filterClick(View v) {
        // Added without the back stack. onBackPressed's VideoFilterFragment branch pops the stack
        // and dismisses it.
        if (!VideoFilterFragment.getInstance().isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.fragmentContainer, VideoFilterFragment.getInstance()).commit();
        }
    }

    /**
     * MoveItActivityOreo$28 runs synchronously on the posting thread. Then, 5 ms later on handler,
     * the sender starts toward the event's host, with 8081 passed alongside it. Any exception from
     * either step is printed.
     */
    @Subscribe
    public void hotspot(final HotspotOn hotspotOn) {
        try {
            new MoveItActivityOreo$28(this, hotspotOn).run();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiAPConnectService.startSender(hotspotOn.getHost(), 8081);
                }
            }, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shared instance, so scheduleSenderDetails can cancel a pending run before posting it again.
     */
    Runnable senderDetailsRunnable = new MoveItActivityOreo$22(this);

    /**
     * Restarts an 8000 ms wait. It is called at startup, after StartServer and by
     * onSenderDetailsFailed, and repeated calls never stack because the pending run is removed
     * first.
     */
    public final void scheduleSenderDetails() {
        android.util.Log.e("getSenderDetails ", " called");
        handler.removeCallbacks(senderDetailsRunnable);
        handler.postDelayed(senderDetailsRunnable, 8000);
    }

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver p2pStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Registered only between onResume and onPause. When Wi-Fi P2P reports enabled,
     * WifiAPConnectService is told it started. A missing state extra defaults to -1 and never
     * matches; other actions are ignored.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED)
                    WifiAPConnectService.started();
            }
        }
    };

    /**
     * Looks up the drawer if it is not set yet, so an early event still works. Locking it closed
     * stops swipes from opening it until unlockDrawer runs.
     */
    @Subscribe
    public void lockDrawer(LockDrawer lockDrawer) {
        if (drawerLayout == null) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Builds a new dialog on a later handler turn. This lets callers such as the download list's
     * listener finish closing their own screen first.
     */
    public final void showGetMovies(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                GetMovieDialog helpDialog = new GetMovieDialog(new AlertDialog.Builder(MoveItActivityOreo.this, R.style.full_screen_dialog).create(), inflater);
                helpDialog.show();
            }
        });
    }

    /**
     * Forwards every result to AdConfig whenever it is the current fragment, whatever the request
     * code, and then still runs the request-code checks below.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Fragment frag = getFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (frag instanceof AdConfig){
            Log.e("onActivityResult ", " Activity resultCode "+requestCode+" resultCode "+resultCode);
            frag.onActivityResult(requestCode, resultCode, intent);
        }

        // Result 4545: if location is now on, the AP service is told it started; if it is still
        // off, the sender screen is cancelled and the offline sender screen closed.
        if (requestCode == 4545) {

            Log.e("locationStart4545 ", " before " + locationEnabled);
            locationEnabled = Util.isLocationServicesAvailable(getApplicationContext());
            Log.e("locationStart4545 ", " after " + locationEnabled);

            if  (locationEnabled ) {
                WifiAPConnectService.started();
            } else {
                locationEnabled = false;
                if (SenderFragment.getInstance() != null) {
                    if (SenderFragment.getInstance().isAdded())
                        SenderFragment.getInstance().cancel();
                }
                if (SendOfflineFragment.getInstance() != null) {
                    if (SendOfflineFragment.getInstance().isAdded())
                        SendOfflineFragment.getInstance().close();
                }
            }
        }else if (requestCode == 11) {

            // Result 11 comes from the two location dialogs. If location is on, the location
            // service is stopped and then restarted, or the job is scheduled on API 26 and above.
            // If it is still off, the dialog shows again, so the user is asked until they enable
            // location or press Cancel.
            Log.e("LocationStart ", " requestCode "+requestCode+" resultCode "+resultCode+" data "+intent);
            if (Util.isLocationServicesAvailable(getApplicationContext())){
                Log.e("LocationStart ", " service started ");
                stopService(new Intent(getBaseContext(), LocationService.class));
                if (  Build.VERSION.SDK_INT >= 26 ) {
                    JobAssignerRebuilder.schedule(new ComponentName(this, JobLocationService.class), this, 70);
                }else {
                    startService(new Intent(getBaseContext(), LocationService.class));
                }
                locationEnabled = true;
            } else {
                showLocationDialog(MoveItActivityOreo.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("MoveItActivityOreo", "On back pressed");
        // Unlocks the drawer unless the share progress panel is expanded, because the expanded
        // panel keeps the drawer as it is.
        if (ShareGroupProgressPanel.getInstance().getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            unlockDrawer(new UnlockDrawer());
        }
        // Closing an open drawer does not end this method. The fragment checks below still run for
        // the same press.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (contentMainLayout.getVisibleScreen() == 8) {
            Log.i("BACK PRESSED", "Inside getHomeVisible");
            lockDrawer(new LockDrawer());
            updateMenu(navigationView.getMenu());
            Provider.getInstance().post(new TitlebarReset(""));
        }

        // Only the topmost framework fragment in the container is checked, and exactly one branch
        // of the chain runs. Screens held by the support manager never match here.
        Fragment frag = getFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (frag instanceof PrivacyPolicyFragment) {
            Log.i("BACK PRESSED", "PrivacyPolicyFragment BACK PRESSED");
            PrivacyPolicyFragment.getInstance().dismiss();

        } else if (frag instanceof AboutUsFragment) {
            Log.i("BACK PRESSED", "AboutUsFragment BACK PRESSED");
            AboutUsFragment.getInstance().dismiss();

        } else if (frag instanceof SenderFragment && backPressCount < 3) {
            // Cancels the transfer screen and counts the press. Once backPressCount reaches 3,
            // this branch is skipped and the press reaches the exit logic instead.
            Log.i("BACK PRESSED", "SenderFragment BACK PRESSED");
            if (ShareGroupProgressPanel.getInstance().getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                unlockDrawer(new UnlockDrawer());
            }
            SenderFragment.getInstance().cancel();
            Util.stripDisplayState = Boolean.FALSE;
            backPressCount++;
        } else if (frag instanceof DownloadListFragment) {
            // Closes the download list. The net effect is that a BackupJsonParser carrying
            // Util.DownloadShow is posted on EventBus only when downloads are queued and Wi-Fi is
            // connected.
            Log.i("BACK PRESSED", "DownloafListFragment BACK PRESSED");
            boolean flag = true;
            DownloadListFragment.getInstance().close();
            Util.stripDisplayState = Boolean.FALSE;
            if (DPojoHelper.getInstance().getAll().size() > 0) {
                for (DPojo dPojo : DPojoHelper.getInstance().getAll()) {
                    // An item whose download type is false while only mobile data is connected
                    // clears flag and ends the scan.
                    if (!dPojo.getDownloadType() && Util.checkMobileDataConnect() && !Util.checkWifiConnect()) {
                        flag = false;
                        break;
                    }
                } if (flag ){
                    if (Util.checkWifiConnect()){
                        BackupJsonParser backupJsonParser = new BackupJsonParser();
                        backupJsonParser.setShow(Util.DownloadShow);
                        EventBus.getInstance().post(backupJsonParser);
                    }
                }
            }
        } else if (frag instanceof AdConfig) {
            Log.i("BACK PRESSED", "ReceiverFragment BACK PRESSED");
            AdConfig.getInstance().dismiss();
            Util.stripDisplayState = Boolean.FALSE;
        } else if (frag instanceof MovieDetailFragment) {
            // Closes the detail screen. If downloads are queued and no peer is connected, it posts
            // the backup parser, whatever the Wi-Fi state.
            Log.i("BACK PRESSED", "MovieAssetFragment2 BACK PRESSED");
            MovieDetailFragment.getInstance().dismiss();
            Util.stripDisplayState = Boolean.FALSE;
            if (DPojoHelper.getInstance().getAll().size() > 0 && !Util.connectedWithPeer){
                BackupJsonParser backupJsonParser = new BackupJsonParser();
                backupJsonParser.setShow(Util.DownloadShow);
                EventBus.getInstance().post(backupJsonParser);
            }

        } else if (frag instanceof SearchFragment) {
            // Util.MobileBack alternates between states. At 1, the press hides the keyboard, moves
            // it to 2 and zeroes lastBackPressTime. At any other value, it goes back to 1 and
            // search is dismissed and cleared. Example: with search open, the first press hides
            // the keyboard and the second closes search.
            Log.i("BACK PRESSED", "SearchFragment BACK PRESSED" + Util.MobileBack);
            if (Util.MobileBack == 1) {
                lastBackPressTime = 0;
                Util.MobileBack++;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            } else {
                Util.MobileBack = 1;
                SearchFragment.getInstance().dismiss();
                SearchFragment.getInstance().clear();
            }
        } else if (frag instanceof FilterLibraryFragment) {
            // This branch only asks the filtered library to schedule a refresh; the fragment stays
            // in the container.
            Log.i("BACK PRESSED", "FilterLibraryFragment BACK PRESSED");
            FilterLibraryFragment.getInstance().scheduleRefresh();
        }else if (frag instanceof VideoFilterFragment) {
            Log.i("BACK PRESSED", "VideoFilterFragment BACK PRESSED");
            getFragmentManager().popBackStack();
            VideoFilterFragment.getInstance().dismiss();
            Util.stripDisplayState = Boolean.FALSE;
        } else if (frag instanceof ViaHotspotFragment) {
            Log.i("BACK PRESSED", "ViaHotspotFragment BACK PRESSED");
            ViaHotspotFragment.getInstance().dismiss();
        } else if (frag instanceof ApkShareRegistry) {
            Log.i("BACK PRESSED", "ShareOptionFragment BACK PRESSED");
            ApkShareRegistry.getInstance().dismiss();
        } else if (frag instanceof SendOfflineFragment) {
            Log.i("BACK PRESSED", "SendOfflineFragment BACK PRESSED");
            unlockDrawer(new UnlockDrawer());
            SendOfflineFragment.getInstance().close();

        } else if (frag instanceof LocalVideoMoreFragment) {

            Log.i("BACK PRESSED", "LocalVideoMoreFragment BACK PRESSED");
            LocalVideoMoreFragment.getInstance().dismiss();

        } else if (frag instanceof LibraryMoreFragment) {

            Log.i("BACK PRESSED", "LibraryMoreFragment BACK PRESSED");
            LibraryMoreFragment.getInstance(0).dismissFragment();

        } else if (frag instanceof AddressBookFragment) {
            Log.i("BACK PRESSED", "AddressBookFragment BACK PRESSED");
            AddressBookFragment.getInstance().dismiss();
        } else if (frag instanceof AddressBookSearchFragment) {
            Log.i("BACK PRESSED", "AddressBookFragment BACK PRESSED");
            AddressBookSearchFragment.getInstance().dismiss();
        } else if (frag instanceof StateFragment) {
            Log.i("BACK PRESSED", "StateFragment BACK PRESSED");

            StateFragment.getInstance().dismiss();
        } else if (frag instanceof AddressFragment) {
            Log.i("BACK PRESSED", "AddressFragment BACK PRESSED");

            AddressFragment.getInstance().dismiss();
        } else if (frag instanceof DiskDataFragment) {
            Log.i("BACK PRESSED", "DiskDataFragment BACK PRESSED");
            DiskDataFragment.getInstance().dismiss();
        }else if (frag instanceof ViewEventListener){
            ViewEventListener.getInstance().dismiss();
        } else if (frag instanceof LanguageFragment) {
            LanguageFragment.getInstance().dismiss();
        } else if (RewardPopupManager.getInstance().isAdded()) {
            // The reward popup lives in the support manager, so it is found through isAdded rather
            // than through the framework findFragmentById above.
            getSupportFragmentManager().beginTransaction().remove(RewardPopupManager.getInstance()).commit();
        } else {
            // When a reward popup is available, back shows it and does not count toward exit.
            if (RewardPopupManager.isAvailable()) {
                RewardPopupManager.show();
            } else {
                // Exit needs two presses less than 1500 ms apart. A first press, or one after a
                // longer gap, only records the time and shows a toast. Example: presses at t=0 and
                // t=1000 exit; presses at t=0 and t=2000 make the second one start a new window.
                long currentTime = System.currentTimeMillis();

                if (lastBackPressTime == 0) {
                    lastBackPressTime = currentTime;
                    Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (currentTime - lastBackPressTime < 1500) {
                    // super.onBackPressed runs first. Then the AP service stops, and Wi-Fi is
                    // switched back on if it was on when the hotspot started and is off now. On
                    // API 21 and above, finishAndRemoveTask also removes the recents entry.
                    super.onBackPressed();
                    WifiAPConnectService.stop();
                    if (wifiWasEnabled) {
                        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        if (!wifi.isWifiEnabled())
                            wifi.setWifiEnabled(true);

                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        finishAndRemoveTask();
                    else
                        finish();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    backPressCount = 0;
                    Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Marks the download notifier as foreground, keeps the screen on and cancels the three
     * background jobs while the UI is up; onStop and onDestroy schedule them again. The
     * job-service components are built here because the scheduling calls use them later.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadProgressNotifier.getInstance(TalvivikApplication.appContext).foreground = true;
        inflater = LayoutInflater.from(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("joba", "cancelled job alarmservice");
        JobAssigner.cancel(getApplicationContext(), 1);
        JobAssignerAlert.cancel(getApplicationContext(), 3);
        JobAssignerAnalyticsUploader.cancel(getApplicationContext(), 2);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        backgroundJobComponent = new ComponentName(this, BackgroundJobService.class);
        alertJobComponent = new ComponentName(this, BackgroundJobServiceAlert.class);
        analyticsJobComponent = new ComponentName(this, BackgroundJobServiceAnalyticsUpload.class);
        TalvivikApplication.placeholder = "mv";

        // Registered before any handler work is posted, so the subscriber methods are live when
        // the delayed setup fires. onDestroy unregisters.
        Provider.getInstance().register(this);
        // reloadFlag is static on the application, so the native player libraries load and
        // profiling begins once per process, not once per activity instance.
        if (!TalvivikApplication.reloadFlag) {
            TalvivikApplication.reloadFlag = true;
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        }

        // The 5 ms delay lets onCreate finish, including the setup runnable below, before
        // initializeApp touches views such as contentLayout and footerLayout.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeApp();
            }
        }, 5);

        // Only a connect action is handled, and it marks the panel as connecting; a disconnect
        // does nothing.
        ShareGroupProgressPanel.getInstance().setListener(new ShareGroupProgressPanel.Listener() {
            @Override
            public void onActionPerform(boolean connect) {
                if (connect) {
                    ShareGroupProgressPanel.getInstance().setConnecting(true);
                }
            }
        });

        Log.e("ALogger ", "event-apkshare act");

        // Folders on removable storage volumes
        try {
            File file = new File("/storage/19AF-D99D/Android/data/com.talvivik.offline", "cinestaanoffline1");
            // mkdirs returns false when the volume is absent. The result is not checked, and any
            // exception is only printed, so missing volumes leave no folder.
            file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File("/storage/usbhost/Android/data/com.talvivik.offline", "cinestaanoffline2");
            file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsTracker.getInstance().register("rewardmoveit", new MoveItActivityOreo$20(this));

        // Views, toolbar, drawer, header, web server and download services.
        new MoveItActivityOreo$1(this).run();

        // USB media: a mounted volume restarts through the splash screen; attach and detach
        // reload the lists. Both are unregistered in onDestroy.
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // ACTION_MEDIA_MOUNTED carries a file: URI, so without this data scheme the filter would
        // never match.
        mediaFilter.addDataScheme("file");
        registerReceiver(mediaMountedReceiver, mediaFilter);
        IntentFilter usbFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, usbFilter);
    }


    /**
     * With rewards enabled, the first action item shows the reward help icon.
     * onOptionsItemSelected then opens how-to-earn for that same item instead of search.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.move_it, menu);
        RewardManager.refresh();

        if (RewardManager.isEnabled()) {
            MenuItem item = menu.getItem(0);
            item.setIcon(R.drawable.reward_help_icon);
        }

        return true;
    }


    /**
     * Each cleanup step has its own try, so one failure does not skip the rest. super.onDestroy
     * runs last, after every cleanup step.
     */
    @Override
    protected void onDestroy() {
        try {
            Log.e("jobalert", "Alarm service triggered on destroy " + Util.getCurrentTimeStamp());
            JobAssignerAlert.schedule(alertJobComponent, this);
            JobAssignerAnalyticsUploader.schedule(analyticsJobComponent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DownloadProgressNotifier.getInstance(TalvivikApplication.appContext).foreground = false;
            // Only when the device is on mobile data with both Wi-Fi checks failing does the
            // notifier get handleNotification, called with an empty string.
            if (!Util.checkWifiConnect() && !Util.checkWifiPocketwala() && Util.checkMobileDataConnect()) {
                DownloadProgressNotifier.getInstance(TalvivikApplication.appContext).handleNotification("");
            }
            // A non-empty download queue schedules the background download job. The same check
            // runs in onStop.
            if (DPojoHelper.getInstance().getAll().size() > 0) {
                JobAssigner.schedule(backgroundJobComponent, this);
            }
            ChunkCache.clearDownloads();
            Log.d("MoveItActivityOreo", "OnDestroy function called");
            Provider.getInstance().unregister(this);
            stopService(new Intent(this, LocationService.class));
            Log.e("rebuildStatus", Util.InnerMap.size() + " inside inner map if");
            try {
                NewContactsNotifier.getInstance(TalvivikApplication.appContext).cancelNotification();
                // Clears the stored and in-memory movie selections, so a new activity starts with
                // nothing selected. The keystore entry is removed only when the config lookup
                // finds it.
                if (UserService.retrieveConfig("selected_movies") != null) {
                    KeyStoreManager.getInstance(TalvivikApplication.appContext).remove("selected_movies");
                }

                Util.selectedMovies.clear();
                Util.selectedMoviesIds.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsHelper.getInstance().flush(TalvivikApplication.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unregisters the receivers onCreate registered. An exception here is printed, and the
            // later cleanup steps still run.
            unregisterReceiver(mediaMountedReceiver);
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            startService(new Intent(getApplicationContext(), NotificationContextService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AdvertiseManager.getInstance(getApplicationContext()).processInProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BackupJsonParser.schedule(new ComponentName(this, BackgroundServiceBackupUpload.class), this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroy();
    }

    /**
     * Every branch falls through to closing the drawer and returning true, which marks the tapped
     * item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            homeRefreshClick(item.getActionView());
        } else if (id == R.id.nav_my_videos) {
            // Needs at least one READY_TO_PLAY movie, otherwise a toast shows. The watchlist opens
            // as LibraryMoreFragment instance -2 under tag "a", and its title is set right after
            // commit.
            if (MovieDatabase.getInstance(getApplicationContext()).getMoviesByStatus(Result.READY_TO_PLAY) != null && MovieDatabase.getInstance(getApplicationContext()).getMoviesByStatus(Result.READY_TO_PLAY).size() > 0) {
                if (!LibraryMoreFragment.getInstance(-2).isAdded()) {

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(R.id.fragmentContainer, LibraryMoreFragment.getInstance(-2), "a");
                    transaction.commit();
                    LibraryMoreFragment.getInstance(-2).setTitle(getString(R.string.my_watchlist));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 50);
                }
            } else {
                Util.showToast("No videos available", Toast.LENGTH_LONG);
            }
        } else if (id == R.id.nav_share_movies_offline) {
            WifiAPConnectService.isWifiApEnabled();
            // With at least one playable movie, the share screen 8 opens. With none, the setup
            // dialogs show.
            if (MovieDatabase.getInstance(getApplicationContext()).getMoviesByStatus(Result.READY_TO_PLAY) != null && MovieDatabase.getInstance(getApplicationContext()).getMoviesByStatus(Result.READY_TO_PLAY).size() > 0) {
                contentMainLayout.setVisibleScreen(8);
            } else {
                SetupDialogs.getInstance(this).show();
            }
        } else if (id == R.id.nav_search_movies) {
            showSearchFragment();
        } else if (id == R.id.nav_language) {
            if (!LanguageFragment.getInstance().isAdded()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragmentContainer, LanguageFragment.getInstance(),"a");
                transaction.commit();
            }
        } else if (id == R.id.nav_get_movies_offline) {
            showGetMovies();
        } else if (id == R.id.nav_offline_movies_centers) {

            // The three search helpers are initialised with the inflater first. Without stored
            // states and regions, the state picker opens. Otherwise the address list opens under
            // "add_f" and receives them 5 ms later, once the add has had a turn to execute.
            AgentSearchStateHelper.init(inflater);
            AgentSearchHelper.init(inflater);
            AgentSearchLocationHelper.init(inflater);
            final String stateData = UserService.retrieveString("userstates");
            final String regionData = UserService.retrieveString("userregions");
            if (stateData.length() == 0 || regionData.length() == 0) {
                if (!StateFragment.getInstance().isAdded()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(R.id.fragmentContainer, StateFragment.getInstance(),"a");
                    transaction.commit();
                }
            } else {
                getFragmentManager().beginTransaction().add(R.id.fragmentContainer, AddressFragment.getInstance(),"add_f").commit();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AddressFragment.getInstance().setVisibility(stateData, regionData);
                    }
                },5);
            }
        } else if (id == R.id.address_book) {

            // Contacts load once into the shared Util.ContactList and stay loaded for later opens.
            // If the list is still empty, the address-book helper dialog shows instead of the
            // list.
            if (Util.ContactList.size() <= 0) {
                Util.ContactList.addAll(Util.getFilterContactList(getApplicationContext()));
            }
            ArrayList tempList = Util.ContactList;
            Log.e("getContacts ", " " + tempList.size());
            if (tempList != null && tempList.size() > 0) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                        AddressBookFragment.getInstance(), "a_b_f");
                transaction.commit();
            } else {
                AddressBookHelper.getInstance(this).show();
            }

        } else if (id == R.id.nav_share_this_app) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ApkShareRegistry.getInstance(0).show();
                }
            });
        } else if (id == R.id.nav_settings) {
            showUsernameChangeDialog();
        } else if (id == R.id.nav_privacy_policy) {
            if (!PrivacyPolicyFragment.getInstance().isAdded()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragmentContainer, PrivacyPolicyFragment.getInstance(), "a");
                transaction.commit();
            }

        } else if (id == R.id.nav_about) {
            if (!AboutUsFragment.getInstance().isAdded()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragmentContainer, AboutUsFragment.getInstance(), "u");
                transaction.commit();
            }
        }

        drawerLayout.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Assigns a new handler. Runnables posted on the old one still run, but removeCallbacks
     * through the field no longer reaches them.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        try {
            Bundle bundle = intent.getExtras();
            handler = new Handler();
            Log.e("processIntent ", "Called New Intent ");
            if (bundle != null) {
                Log.e("processIntent ", "Bundle not null ");
                // A movie JSON extra holding exactly one movie opens the offline sender with it
                // and starts the hotspot. Lists of any other size, or unparsable JSON, are
                // ignored.
                if (bundle.containsKey(VideoPlayer.EXTRA_MOVIE_JSON)) {
                    ArrayList<Result> tmp = MovieJson.getObjectArray(bundle.getString(VideoPlayer.EXTRA_MOVIE_JSON, null));
                    if (tmp != null && tmp.size() == 1) {
                        if (handler == null)
                            handler = new Handler();
                        postResults(tmp);
                        startHotspot();
                    }
                }

            }
            Log.e("processIntent ", "Called processIntent ");
            // Download=Clicked opens the download list; NewUser=AddressBook opens the address
            // book. getExtras returns a copy, so the remove calls change only that copy, not the
            // intent.
            Bundle bundle1 = intent.getExtras();
            if (bundle1 != null) {
                Log.e("processIntent Download ", "Notification " + bundle1.getString("Download", "NotData"));
                Log.e("processIntent New User ", "Notification " + bundle1.getString("NewUser", "NotData"));
                if (bundle1.getString("Download", "NotData").equals("Clicked")) {
                    Log.e("processIntent New Intent ", "Value is " + bundle1.getString("Download", "NotData"));
                    downloaddialog(new DownloadDialog());
                    bundle1.remove("Download");

                } else if (bundle1.getString("NewUser", "NotData").equals("AddressBook")) {
                    Log.d("processIntent New Intent ", "Value is " + bundle1.getString("NewUser", "NotData"));
                    getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, AddressBookFragment.getInstance(), "a_b_f").commit();
                    bundle1.remove("NewUser");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            RewardManager.refresh();
            if (RewardManager.isEnabled()) {
                showHowToEarn();
            } else {
                showSearchFragment();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering mainReceiver throws if it is not registered, and the try absorbs that. PPause
     * goes out on the bus, then the rebuilder restarts as a service below API 26 or as a job from
     * 26 on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(mainReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Provider.getInstance().post(new PPause());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT < 26) {
                startService(new Intent(this, RebuilderService.class));
            } else {
                JobAssignerRebuilder.schedule(new ComponentName(this, JobRebuilderService.class), this, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        android.util.Log.d("PERMISSION", "Permission callback called-------");
        switch (requestCode) {
            case 0: {

                // Every entry starts at 0, which equals PERMISSION_GRANTED. Permissions that were
                // already granted, and so left out of the request, therefore count as granted.
                // Example: if only CALL_PHONE was requested and granted, the check below still
                // passes.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(permission.ACCESS_FINE_LOCATION, 0);
                perms.put(permission.ACCESS_COARSE_LOCATION, 0);
                perms.put(permission.READ_PHONE_STATE, 0);
                perms.put(permission.CALL_PHONE, 0);
                perms.put(permission.READ_EXTERNAL_STORAGE, 0);
                // An empty result, as with an interrupted request, does nothing. READ_CONTACTS is
                // copied in by the loop but is not part of the all-granted test.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d("PERMISSION", "All permission granted");
                        Provider.getInstance().post(new StartServer());

                    } else {
                        Log.d("PERMISSION", "Some permissions are not granted ask again ");
                        // If any of the six can still show a rationale, the user is offered a
                        // retry. Otherwise, for example after a permanent denial, the only way
                        // forward offered is the app's settings page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, permission.ACCESS_FINE_LOCATION) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, permission.ACCESS_COARSE_LOCATION) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_PHONE_STATE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CALL_PHONE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)
                                ) {
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // A retry requests the missing permissions again on the
                                    // handler 5 ms later.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (checkAndRequestPermissions()) {
                                                Provider.getInstance().post(new StartServer());
                                            }
                                        }
                                    }, 5);
                                }
                            };
                            DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            };
                            AlertDialog alertDialog = new AlertDialog.Builder(MoveItActivityOreo.this)
                                    .setTitle("Permission Necessary")
                                    .setMessage("All Permission required for Pocketwala")
                                    .setCancelable(false)
                                    .setPositiveButton("Request Again?", onClickListener)
                                    .create();
                            alertDialog.show();
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(MoveItActivityOreo.this)
                                    .setTitle("Permission Necessary")
                                    .setMessage("Some core functionalities of the app might not work correctly without these permission. Go to settings and enable these for Pocketwala")
                                    .setCancelable(false)
                                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getBaseContext().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        }

                    }
                }
            }
            break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // PResume goes out first; any failure there is ignored so the rest of resume still
            // runs.
            Provider.getInstance().post(new PResume());
        } catch (Exception ignored) {
        }
        inflater = LayoutInflater.from(this);
        registerReceiver(mainReceiver, intentFilter);
        // The inflater is rebuilt and mainReceiver re-registered on every resume, undoing onPause.
        // MoveItActivityOreo$19 runs on the next handler turn.
        handler.post(new MoveItActivityOreo$19(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Log.e("joba", "cancelled job onstart");
            JobAssigner.cancel(getApplicationContext(), 1);
            JobAssignerAlert.cancel(getApplicationContext(), 3);
            JobAssignerAnalyticsUploader.cancel(getApplicationContext(), 2);
            // This check runs only once after promptLocation sent the user away, because the flag
            // is cleared at once.
            if (needsWriteSettings) {
                needsWriteSettings = false;

                // Below API 23, WRITE_SETTINGS is checked as an ordinary permission. From 23 on,
                // Settings.System.canWrite decides.
                boolean canWrite ;
                if(Build.VERSION.SDK_INT >= 23)
                    canWrite = Settings.System.canWrite(getApplicationContext());
                else
                    canWrite = ContextCompat.checkSelfPermission(getApplicationContext(), permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;

                if (canWrite) {
                    locationEnabled = Util.isLocationServicesAvailable(getApplicationContext());
                    Log.e("locationStart ", " ... " + locationEnabled);
                    if (locationEnabled){
                        WifiAPConnectService.started();
                    }else {
                        locationEnabled = false;
                        Log.e("grantLocationPermission ", "called");
                    }
                } else {
                    // Without write access, a back press is simulated to leave the current screen,
                    // and a toast asks for the setting.
                    onBackPressed();
                    Toast.makeText(getApplicationContext(), "Please enable modify settings for hotspot", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the same job scheduling as onDestroy, so the jobs exist even if the process ends
     * without onDestroy being called.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            Log.e("jobalert", "Alarm service triggered on destroy " + Util.getCurrentTimeStamp());
            JobAssignerAlert.schedule(alertJobComponent, this);
            JobAssignerAnalyticsUploader.schedule(analyticsJobComponent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (DPojoHelper.getInstance().getAll().size() > 0) {
                JobAssigner.schedule(backgroundJobComponent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Subscribe
    public void playListDataUpdateEvent(PlayListDataUpdateEvent playListDataUpdateEvent) {
        Log.e("PlayListDataUpdateEvent", "MoveItActivityOreo");
        Log.e("mockPlayListUpdate", "parent event triggered");
        // Example: the first event sets the flag, the second clears it and posts
        // PlaylistSpecificUpdate, and the third sets it again. Pending ads are downloaded on every
        // event.
        if (playListFlag) {
            playListFlag = false;
            Log.e("mockPlayListUpdate", "inside parent event flag is false now");
            try {
                Provider.getInstance().post(new PlaylistSpecificUpdate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            playListFlag = true;
        }

        DownloadController.getInstance().downloadPendingAds();
    }

    @Subscribe
    public void playListEvent(PlayListEvent playListEvent) {
        Log.e("PlayListEvent", "MoveItActivityOreo");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapterHelper != null) {
                    adapterHelper.notifyLibraryDataSetChanged();
                }
            }
        }, 500);
    }


    /**
     * Sends the APK share update only while Util.powerCheckStatus is set, then clears the flag, so
     * each setting of the flag leads to at most one send.
     */
    Runnable powerCheckStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (Util.powerCheckStatus) {
                ALogger.sendAPKShareUpdate();
                Util.powerCheckStatus = false;
            }
        }
    };

    /**
     * Runs initializeApp again only when the first-time flag equals 2 and the API level is 22 or
     * lower.
     */
    Runnable checkUserRunnable = new Runnable() {
        @Override
        public void run() {
            if (UserService.getFirstTimeUserFlag() == 2) {
                if (Build.VERSION.SDK_INT <= 22) {
                    initializeApp();
                }
            }
        }
    };


    @Subscribe
    public void playlistidevent(PlayListIDEvent playListIDEvent) {
        Log.e("PlayListIDEvent", "MoveItActivityOreo");
    }

    @Subscribe
    public void playvideo(VideoPlay videoPlay) {
        try {
            if (videoPlay.getLibrary() != null) {
                ArrayList<Object> results = new ArrayList<>();
                results.add(videoPlay.getLibrary());
                Bundle playerBundle = new Bundle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void progressAlert(final ProgressAlert bPP) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareOptionsHelper.getInstance(inflater).refresh();
            }
        });
    }


    @Subscribe
    public void saveToMobile(SaveToMobile saveToMobile) {
    }


    /**
     * Any value other than "portrait" first shows a toast. After 50 ms the requested orientation
     * becomes portrait, or sensor landscape for every other value.
     */
    @Subscribe
    public void setScreenOrientation(final ChangeOrientation changeOrientation) {
        Log.d("MoveItActivityOreo", "ScreenOrientation set - " + changeOrientation.screenOrientation);
        if (!changeOrientation.screenOrientation.equals("portrait")) {
            Util.showHideToast(getBaseContext().getResources().getString(R.string.toast_please), 0, "");
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation("portrait".equals(changeOrientation.screenOrientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }, 50);

    }


    @Subscribe
    public void shareFile(ShareFile event) {
        Log.e("ShareGroupProgressPanel.getInstance()", "ShareGroupProgressPanel.getInstance() progressAlert");
        ShareGroupProgressPanel.getInstance().setFile(event);

    }


    /**
     * Returns to the library and resets the title bar; the drawer-item check follows 2 s later
     * through updateMenu.
     */
    @Subscribe
    public void shareMovieasset(MovieAsset movieAsset) {
        updateMenu(navigationView.getMenu());
        Provider.getInstance().post(new TitlebarReset(""));
    }

    @Subscribe
    public void shareMovies(final ShareMain shareMain){
        handler.post(new MoveItActivityOreo$7(this, shareMain));
    }

    @Subscribe
    public void sharePlaymovie(final SharePlayMovie sPM){

        handler.post(new Runnable() {
            @Override
            public void run() {
                SetupDialogs.getInstance(MoveItActivityOreo.this).show(sPM.getLibrarys());
            }
        });
    }


    @Subscribe
    public void showStorageAlert(StorageAlertPopupEvent storageAlertPopupEvent) {
        StorageAlertHelper.getInstance(this).show();
    }

    @Subscribe
    public void showhome(ShowHome showHome) {
        Log.e("showhome", "showhome");
        handler.removeCallbacks(showHomeRunnable);
        handler.postDelayed(showHomeRunnable, 1000);
    }

    /**
     * Drops starts within 5000 ms of the previous accepted one. Example: after a start at 10000
     * ms, a request at 14000 is ignored, and one at 15000 proceeds because 15000 is not less than
     * 10000+5000. Each accepted start builds a new full-screen VideoPlayer, and its cleanup
     * releases audio focus.
     */
    @Subscribe
    public void startPlayer(final StartPlayer startPlayer) {
        Log.d("Player ", "Started " + lastPlayerStartTime + " - " + System.currentTimeMillis());
        Log.e("DifferenceTime ", " MoveItActivityOreo 1 " + Util.getCurrentTimeStamp());
        if (lastPlayerStartTime + 5000 > System.currentTimeMillis() && lastPlayerStartTime != 0) {
            return;
        }
        lastPlayerStartTime = System.currentTimeMillis();
        videoPlayer = new VideoPlayer(new PlayerDialogTheme(inflater.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen), inflater, MoveItActivityOreo.this);
        videoPlayer.setOnCleanupListener(new VideoPlayer.OnCleanupListener() {
            @Override
            public void onCleanup() {
                ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            }
        });
        Toast.makeText(getApplicationContext(), "Please wait loading...", Toast.LENGTH_SHORT).show();
        videoPlayer.load(startPlayer.getBundle());
        videoPlayer.start();
        Log.e("DifferenceTime ", " MoveItActivityOreo 2 " + Util.getCurrentTimeStamp());
    }

    /**
     * Posted once permissions are granted. It repeats the service-starting part of initializeApp,
     * brings the stored language in line with langType, and asks for location when it is off
     * instead of skipping location work.
     */
    @Subscribe
    public void startServer(final StartServer startServer) {
        DataUtil.setExternalDataStorage(true);
        ((TalvivikApplication)getApplication()).initializeServices();
        setHotspotSettings();

        Log.e("langType  ", PreferenceManager.langType);
        if (UserService.retrieveLang("Language") != null) {
            String selectedLang = UserService.retrieveLang("Language");
            if (!selectedLang.equals(PreferenceManager.langType)) {
                UserService.saveLang("Language", PreferenceManager.langType);
            }
            // The language picker is dismissed after 8 s, and only when a language was already
            // stored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LanguageFragment.getInstance() != null) {
                        LanguageFragment.getInstance().dismiss();
                    }
                }
            }, 8000);
        } else {
            UserService.saveLang("Language", PreferenceManager.langType);
        }

        // The About Us visibility is set on a later handler turn.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AboutUsFragment.getInstance().setVisibility();
            }
        });

        scheduleRefresh();
        scheduleSenderDetails();

        if (Util.isLocationServicesAvailable(getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= 26) {
                JobAssignerRebuilder.schedule(new ComponentName(this, JobLocationService.class), this, 70);
            } else {
                startService(new Intent(getBaseContext(), LocationService.class));
            }
        } else {
            showLocationDialog(MoveItActivityOreo.this);
        }
    }


    /**
     * The toolbar goes INVISIBLE, not GONE, so it keeps its space and the layout does not shift.
     * The back bar fades in from alpha 0 over 500 ms.
     */
    @Subscribe
    public void titlebarchange(TitlebarChange titlebarChange) {
        if (toolbar != null) {
            toolbar.setVisibility(View.INVISIBLE);
            backBar.setVisibility(View.VISIBLE);
            Log.d("toolbarback ", "Show");
            titleBarShown = true;
            backBar.setAlpha(0);
            backBar.animate().alpha(1).setDuration(500).start();
        }
    }

    @Subscribe
    public void titlebarreset(TitlebarReset titlebarReset) {
        if (toolbar != null) {
            // Acts only when the toolbar is INVISIBLE, so repeated resets do not replay the fade.
            if (toolbar.getVisibility() == View.INVISIBLE) {
                backBar.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                titleBarShown = false;
                Log.d("toolbarback ", "Hdden");
                toolbar.setAlpha(0);
                toolbar.animate().alpha(1).setDuration(500).start();
            }
        }

    }


    /**
     * Looks up the drawer if it is not set yet, the same way lockDrawer does, and lets swipes open
     * it again.
     */
    @Subscribe
    public void unlockDrawer(UnlockDrawer unlockDrawer) {
        Log.e("BACK", "UnlockDrawer");
        if (drawerLayout == null) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Subscribe
    public void updateCount(GetCount getCount) {
        handler.post(new Runnable() {
            public void run() {
                updateNavCounts();
            }
        });
    }

    /**
     * MoveItActivityOreo$11 runs on the next turn; the adapter refresh follows 1000 ms later.
     */
    @Subscribe
    public void updateHome(final UpdateDownloadHome updateDownloadHome) {
        handler.post(new MoveItActivityOreo$11(this, updateDownloadHome));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapterHelper != null) {
                    adapterHelper.notifyDataSetChanged();
                }
            }
        }, 1000);
    }

    @Subscribe
    public void updateProfile(UpdateProfile updateProfile) {
        updateProfileViews();
    }

    @Subscribe
    public void updatehome(UpdateHome updateHome) {
        Log.d("UpdateHome", "UpdateHomeCalled from Rebuilder");
        handler.post(new MoveItActivityOreo$9(this));
        // Both posts run in order on the same handler. MoveItActivityOreo$9 runs first, then the
        // poster update, the adapter refresh and the refetch of all APIs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                UserService.updatePosterForLibrary();
                if (adapterHelper!=null){
                    adapterHelper.notifyDataSetChanged();
                }
                ALogger.refetchAllApis();
            }
        });
    }

    @Subscribe
    public void wifiaccess(WiFiAccessEvent wiFiAccessEvent) {
        try {
            // Prompts only on API 23 and above while location is off, since Wi-Fi scanning there
            // needs location services.
            if (Build.VERSION.SDK_INT >= 23 && !Util.isLocationEnabled(getApplicationContext())) {
                Log.e("grantLocationPermission ", "called 2");
                promptLocation(MoveItActivityOreo.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showLocationDialog, when system settings cannot be written it sets needsWriteSettings
     * and opens the manage-write-settings page for this package. onStart checks the grant when the
     * user comes back.
     */
    public final void promptLocation(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("To Continue, let your device\n" +
                "turn on location using location service.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.System.canWrite(getApplicationContext())) {
                                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11);
                            } else {
                                // Must be set before startActivity, because onStart can run as
                                // soon as the user returns from that page.
                                needsWriteSettings = true;
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getBaseContext().getPackageName()));
                                startActivity(intent);
                            }
                        } else {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs before the layout is set, so the views inflate under the chosen language.
     */
    final void initBeforeContent() {
        applyLanguage();
    }

    /**
     * Sets Util.NotificationContext to the application context only while it is null, so later
     * calls keep the first value.
     */
    static void initStatic() {
        if (Util.NotificationContext == null) {
            Util.NotificationContext = TalvivikApplication.appContext;
        }
    }

    /**
     * Shows the privacy policy; accepting it leads to onPolicyAccepted.
     */
    final void showPolicy() {
        // The isAdded guard keeps repeated calls from adding a second copy under tag "a".
        if (!PrivacyPolicyFragment.getInstance().isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.fragmentContainer, PrivacyPolicyFragment.getInstance(), "a").commit();
        }
    }

    /**
     * With the policy accepted: the runtime permissions (their grant posts StartServer), the
     * first-user check and the power check.
     */
    public final void onPolicyAccepted() {
        if (checkAndRequestPermissions()) {
            Provider.getInstance().post(new StartServer());
        }
        // Both runnables run on later handler turns, in the order posted, after the permission
        // request has already been sent.
        handler.post(checkUserRunnable);
        handler.post(powerCheckStatusRunnable);
    }

    /**
     * A tap on the drawer header's name or avatar opens the username editor.
     */
    final void setupHeader() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUsernameChangeDialog();
            }
        };
        nameText.setOnClickListener(listener);
        avatarView.setOnClickListener(listener);
    }

    /**
     * true shows the share screen (8), false the library (0).
     */
    final void updateState(boolean sharing) {
        contentMainLayout.setVisibleScreen(sharing ? 8 : 0);
    }

    /**
     * Looks up the views the setup runnable leaves unset.
     */
    final void initViews() {
        shareLayout = (RelativeLayout) findViewById(R.id.send_movies);
        shareBarLayout = (RelativeLayout) findViewById(R.id.share_bar);
        contentLayout = (RelativeLayout) findViewById(R.id.app_content);
        // navigationView must already be set, so this runs after the setup code assigns it.
        navHeaderLayout = (LinearLayout) navigationView.getHeaderView(0);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        mainContent = findViewById(R.id.main_content);
        fragmentOverlay = findViewById(R.id.fragmentOverlay);
        bottomPanel = contentMainLayout;
        // From here on adapterHelper wraps contentMainLayout, and the event handlers' null checks
        // let their refreshes through.
        adapterHelper = new AdapterHelper(contentMainLayout);
    }

    /**
     * Shows the library screen 0 and resets the title bar through the bus. updateMenu does the
     * first of these for the back path.
     */
    final void resetView() {
        contentMainLayout.setVisibleScreen(0);
        Provider.getInstance().post(new TitlebarReset(""));
    }

    /**
     * The sender's details could not be fetched: ask again 8 s later.
     */
    final void onSenderDetailsFailed() {
        scheduleSenderDetails();
    }

    /**
     * Uses p2pChannel, which hotspotHandler sets when it receives a Channel. A null listener means
     * discovery success or failure is not reported back.
     */
    final void startPeerSearch() {
        p2pManager.discoverPeers(p2pChannel, null);
    }

    /**
     * Stops and then restarts discovery. Both calls are asynchronous and are issued back to back,
     * without waiting for the stop to finish.
     */
    final void restartDiscovery() {
        p2pManager.stopPeerDiscovery(p2pChannel, null);
        startPeerSearch();
    }

    final void finishOfflinePlaylist() {
        stopService(new Intent(this, DownloadPlaylistService.class));
    }

    /**
     * Opens the share-via-hotspot screen.
     */
    final void showHotspotPanel() {
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                ViaHotspotFragment.getInstance(), "v_h_f")
                .commit();
    }

    /**
     * Opens the sending screen with the selected movies.
     */
    public final void shareMovies(ArrayList selectedMovies) {
        // Overloads the ShareMain bus handler; both hand their work to a handler-posted runnable,
        // so the screen change happens on a later turn.
        handler.post(new MoveItActivityOreo$34(this, selectedMovies));
    }

}
