/*
 * Runs the launch screen. After a one-second delay it either shows a policy-acceptance panel or
 * goes straight on to start background location work, ask for storage permission and load
 * app-update details. Those details come from a Wi-Fi peer, the network, a cached copy or a
 * bundled raw file, chosen by connectivity, and land in the shared Util.appUpdates list; its first
 * entry decides whether an update dialog appears. Reward configuration then loads into
 * RewardManager by the same kind of source choice. Navigation is posted on the main-thread handler
 * only once that list is non-empty and no update dialog is waiting, and onDestroy drops every
 * pending post.
 */
package com.talvivik.offline;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.HttpSimpleService.HttpResponse;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.SplashRemove;
import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.location.JobLocationService;
import com.talvivik.offline.location.LocationService;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.model.Extra;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.utils.JobAssignerRebuilder;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.PreferenceManager;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SplashScreen extends Activity{

    /**
     * Result of the storage-permission check made in initServices; read only there.
     */
    private int permissionState;
    /**
     * Supplies the first-launch flag that nextScreenTask uses to pick Welcome or
     * MoveItActivityOreo.
     */
    PreferenceManager preferences;
    /**
     * Taken from the launch intent's "KEY" extra and forwarded as "KEY_NEW". It stays "" when
     * there are no extras and becomes null when the extras lack "KEY".
     */
    String launchKey = "";
    /**
     * Main-looper handler for the delayed setup, the update dialogs and navigation; onDestroy
     * clears all of its pending work.
     */
    Handler handler;
    private DownloadManager downloadManager;
    /**
     * Defaults used when no update entry is found: version 1, not forced, empty URL. Entry 0 of
     * Util.appUpdates overwrites them.
     */
    int latestVersionCode = 1;
    boolean forceUpdate = false;
    String apkUrl = "";

    /**
     * Bound in initViews, which runs a second after onCreate, so these are null until then. The
     * back, start, link and html views are bound only while acceptance is still pending.
     */
    private RelativeLayout firstLayout;
    private RelativeLayout policyDetailLayout;
    private LinearLayout policyLayout;
    private TextView termsLink, privacyPolicyLink;
    private RelativeLayout backLayout;
    /**
     * Set only after the permission was denied; onResume treats its presence as the sign that a
     * retry is due.
     */
    private AlertDialog permissionDialog;
    private ScrollView scrollView;
    private TextView htmlView;
    private Button startButton;

    /**
     * Binds the splash views and decides whether the policy panel is needed. An empty
     * "onPolicyAccepts" entry means not yet accepted: the panel stays and initServices waits for
     * the start button. Otherwise the panel is hidden and initServices runs at once.
     */
    public final void initViews() {
        scrollView = findViewById(R.id.splashscroll);
        firstLayout = findViewById(R.id.splashr1);
        policyDetailLayout = findViewById(R.id.splashr2);
        policyLayout = findViewById(R.id.splashpolicyl1);
        // The detail pane always starts hidden; only the link handlers show it.
        policyDetailLayout.setVisibility(View.GONE);
        if(UserService.retrieveString("onPolicyAccepts").length() == 0) {
            policyLayout.setVisibility(View.VISIBLE);
            backLayout = findViewById(R.id.splashback);
            startButton = findViewById(R.id.splashstart);
            privacyPolicyLink = findViewById(R.id.splashprvplc);
            termsLink = findViewById(R.id.splashdtplc);
            htmlView = findViewById(R.id.splashhtml);
            htmlView.setTypeface(Util.fontSimplonBP_Regular);
            // Plain scrolling until a document is loaded. The link handlers then switch to link
            // movement so anchors in the HTML respond to taps.
            htmlView.setMovementMethod(new ScrollingMovementMethod());
            // An underline span over the whole label makes each of the two texts look like a link.
            SpannableString plc = new SpannableString("Privacy Policy");
            plc.setSpan(new UnderlineSpan(), 0, plc.length(), 0);
            privacyPolicyLink.setText(plc);
            SpannableString tos = new SpannableString("Terms of Service");
            tos.setSpan(new UnderlineSpan(), 0, tos.length(), 0);
            termsLink.setText(tos);
            // Back from a document: restore the list, empty the text and scroll to the top, so the
            // next document opens at its start.
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    policyDetailLayout.setVisibility(View.GONE);
                    firstLayout.setVisibility(View.VISIBLE);
                    htmlView.setText("");
                    scrollView.smoothScrollTo(0,0);
                }
            });
            // Each link hides the list and fills the same htmlView from a raw HTML resource.
            privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstLayout.setVisibility(View.GONE);
                    policyDetailLayout.setVisibility(View.VISIBLE);
                    htmlView.setText(Html.fromHtml(Util.getResourceString(R.raw.privacypolicy2)));
                    htmlView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
            // Same as the privacy link, with the terms resource.
            termsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstLayout.setVisibility(View.GONE);
                    policyDetailLayout.setVisibility(View.VISIBLE);
                    htmlView.setText(Html.fromHtml(Util.getResourceString(R.raw.termsofservice2)));
                    htmlView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accepting is this button. The acceptance flag is written only later, in
                    // fetchAppUpdate, after storage permission is granted. Disabled at once so a
                    // second tap cannot start the services (and the permission request) again.
                    startButton.setEnabled(false);
                    initServices();
                }
            });
        }
        else {
            // Already accepted: no panel, and services start right away.
            policyLayout.setVisibility(View.GONE);
            initServices();
        }

    }

    /**
     * Compares the given version code with the installed one from Util.getVersionCode. If it is
     * higher, a non-cancelable dialog is posted to the handler; otherwise navigation is scheduled.
     * For example, code 42 against installed 40 shows the dialog, while 40 against 40 goes
     * straight on. downloadUrl only appears in the log.
     */
    public final void checkForUpdate(int code, boolean force, String downloadUrl) {
        Log.e("checkUpdate ", " inside checkUpdate fail 6");
        Log.e("Version ", "Code For Comparison " + code + " Current version " + Util.getVersionCode(getApplicationContext()));
        Log.e("Version ", "downloadUrl " + downloadUrl);
        if (code > Util.getVersionCode(getApplicationContext())) {
            // Forced update: the dialog has only ACCEPT, which calls Util.showPlayStore and closes
            // the dialog. Nothing in this branch schedules the next screen.
            handler.post(force ? new Runnable() {
                @Override
                public void run() {
                    Log.e("checkUpdate ", " inside checkUpdate fail 8");

                    AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this).create();
                    alertDialog.setTitle("");
                    alertDialog.setMessage("Update found");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "ACCEPT",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Util.showPlayStore(SplashScreen.this);

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 10);
                                    dialog.cancel();
                                }
                            });

                    alertDialog.show();
                }
            } : new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this).create();
                    alertDialog.setTitle("");
                    alertDialog.setMessage("Update found");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "ACCEPT",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Util.showPlayStore(SplashScreen.this);

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 10);
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                            "CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    scheduleNextScreen();
                                }
                            });
                    alertDialog.show();
                }


            });
        } else
            scheduleNextScreen();
    }

    /**
     * Starts the work that follows acceptance. It resets the shared lists and registers with the
     * Provider bus. Then it either requests storage permission with request code 0, answered in
     * onRequestPermissionsResult, or calls fetchAppUpdate when the permission is already granted.
     * Location work starts in both cases, whatever the permission outcome.
     */
    public final void initServices() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE); // Getting Reference to SystemService
        // These stay empty until fetchAppUpdate fills them, and scheduleNextScreen does nothing
        // while appUpdates is empty.
        Util.appUpdates = new ArrayList<>();
        Util.rewardConfigs = new ArrayList<>();
        // Paired with the unregister in onDestroy; splashRemove is delivered only while
        // registered.
        Provider.getInstance().register(this);
        Util.NotificationContext = TalvivikApplication.appContext;
        permissionState = ContextCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    SplashScreen.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            fetchAppUpdate();
        }
        // API 26 and up schedule JobLocationService as a job; older releases start LocationService
        // directly.
        if (Build.VERSION.SDK_INT >= 26) {
            JobAssignerRebuilder.schedule(new ComponentName(getBaseContext(), JobLocationService.class), getBaseContext(), 70);
        } else {
            Intent service = new Intent(getBaseContext(), LocationService.class);
            startService(service);
        }
    }

    /**
     * Records acceptance, then loads update details from one source: the Wi-Fi peer, the network,
     * the cached "save_config" entry or the bundled appupdate resource. Each path reads version
     * code, force flag and URL from entry 0, then calls checkForUpdate and fetchRewardConfig in
     * that order. Boolean.valueOf gives true only for "true" in any case, so a flag of "yes"
     * counts as not forced.
     */
    public final void fetchAppUpdate() {
        // The flag is written once; later launches find it non-empty and skip the policy panel.
        if(UserService.retrieveString("onPolicyAccepts").length() == 0)
            UserService.saveString("onPolicyAccepts", "accepted");
        // The peer path wins whenever Util.checkWifiPeer is true, even if other connectivity
        // exists.
        if (Util.checkWifiPeer()) {
            try {
                new HttpSimpleService().getAppUpdateDetailPeer(new HttpResponse() {
                    @Override
                    public void OnSuccess(String response) {
                        // Peer responses are parsed as they come, without the brackets the network
                        // path adds.
                        Util.appUpdates = AppupdateJson.getObjectArray(response);
                        // An empty list is neither used nor cached: the bundled file stands in.
                        if (Util.appUpdates.size() == 0) {
                            OnFail();
                            return;
                        }
                        if (Util.appUpdates.size() > 0) {
                            latestVersionCode = Integer.valueOf(Util.appUpdates.get(0).getVersion_code());
                            forceUpdate = Boolean.valueOf(Util.appUpdates.get(0).getForce_update());
                            apkUrl = Util.appUpdates.get(0).getApk_url();
                        }
                        // A non-empty peer result is cached for later offline launches.
                        UserService.saveConfig("save_config", AppupdateJson.createJsonString(Util.appUpdates));
                        checkForUpdate(latestVersionCode, forceUpdate, apkUrl);
                        fetchRewardConfig();
                    }

                    @Override
                    public void OnFail() {
                        // A peer failure falls back to the bundled file, not to the cached copy.
                        Util.appUpdates = AppupdateJson.getObjectArray(readBundledAppUpdate());
                        if (Util.appUpdates.size() > 0) {
                            latestVersionCode = Integer.valueOf(Util.appUpdates.get(0).getVersion_code());
                            forceUpdate = Boolean.valueOf(Util.appUpdates.get(0).getForce_update());
                            apkUrl = Util.appUpdates.get(0).getApk_url();
                        }
                        checkForUpdate(latestVersionCode, forceUpdate, apkUrl);
                        fetchRewardConfig();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (NetworkChangeReceiver.isConnected(getApplicationContext())) {
            try {
                new HttpSimpleService().getAppUpdateDetail(new HttpResponse() {
                    @Override
                    public void OnSuccess(String response) {
                        // The body is wrapped in brackets so the array parser reads a single
                        // object as a one-element list.
                        Util.appUpdates = AppupdateJson.getObjectArray("[" + response + "]");
                        if (Util.appUpdates.size() > 0) {
                            // An entry without a version code is replaced by the bundled file's
                            // entries and nothing is cached; only an entry that has one is saved
                            // under save_config.
                            if (Util.appUpdates.get(0).getVersion_code() != null) {
                                latestVersionCode = Integer.valueOf(Util.appUpdates.get(0).getVersion_code());
                                forceUpdate = Boolean.valueOf(Util.appUpdates.get(0).getForce_update());
                                apkUrl = Util.appUpdates.get(0).getApk_url();
                                UserService.saveConfig("save_config", AppupdateJson.createJsonString(Util.appUpdates));
                            } else {
                                Util.appUpdates = AppupdateJson.getObjectArray(readBundledAppUpdate());
                                if (Util.appUpdates.size() > 0) {
                                    latestVersionCode = Integer.valueOf(Util.appUpdates.get(0).getVersion_code());
                                    forceUpdate = Boolean.valueOf(Util.appUpdates.get(0).getForce_update());
                                    apkUrl = Util.appUpdates.get(0).getApk_url();
                                }
                            }
                        }
                        checkForUpdate(latestVersionCode, forceUpdate, apkUrl);
                        fetchRewardConfig();
                    }

                    @Override
                    public void OnFail() {
                        // A network failure also falls back to the bundled file.
                        Util.appUpdates = AppupdateJson.getObjectArray(readBundledAppUpdate());
                        if (Util.appUpdates.size() > 0) {
                            latestVersionCode = Integer.valueOf(Util.appUpdates.get(0).getVersion_code());
                            forceUpdate = Boolean.valueOf(Util.appUpdates.get(0).getForce_update());
                            apkUrl = Util.appUpdates.get(0).getApk_url();
                        }
                        checkForUpdate(latestVersionCode, forceUpdate, apkUrl);
                        fetchRewardConfig();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("SplashScreen ", " no internet ");
            // Offline, a cached result takes precedence over the bundled file, so an earlier
            // successful fetch still drives the update check.
            if (UserService.retrieveConfig("save_config") != null) {
                Util.appUpdates = AppupdateJson.getObjectArray(UserService.retrieveConfig("save_config"));
                if (Util.appUpdates.size() > 0) {
                    latestVersionCode = Integer.valueOf(Util.appUpdates.get(0).getVersion_code());
                    forceUpdate = Boolean.valueOf(Util.appUpdates.get(0).getForce_update());
                    apkUrl = Util.appUpdates.get(0).getApk_url();
                }

                checkForUpdate(latestVersionCode, forceUpdate, apkUrl);
                fetchRewardConfig();
            } else {
                try {
                    Log.e("UpdateApp ", "Raw Result " + readBundledAppUpdate());
                    Util.appUpdates = AppupdateJson.getObjectArray(readBundledAppUpdate());
                    if (Util.appUpdates.size() > 0) {
                        latestVersionCode = Integer.valueOf(Util.appUpdates.get(0).getVersion_code());
                        forceUpdate = Boolean.valueOf(Util.appUpdates.get(0).getForce_update());
                        apkUrl = Util.appUpdates.get(0).getApk_url();
                    }

                    checkForUpdate(latestVersionCode, forceUpdate, apkUrl);
                    fetchRewardConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads reward configuration into RewardManager, choosing the source the same way
     * fetchAppUpdate does. Failures and offline launches use RewardManager's saved "save_config"
     * entry if there is one, otherwise the bundled rewardconfig resource. It runs after the update
     * load because the network path takes its URL from update entry 0.
     */
    public final void fetchRewardConfig() {
        if (Util.checkWifiPeer()) {
            try {
                new HttpSimpleService().getRewardConfigPeer(new HttpResponse() {
                    @Override
                    public void OnSuccess(String response) {
                        RewardManager.getInstance().loadConfig(response);
                    }

                    @Override
                    public void OnFail() {
                        if (RewardManager.retrieveConfig("save_config") != null)
                            RewardManager.getInstance().loadConfig(RewardManager.retrieveConfig("save_config"));
                        else
                            RewardManager.getInstance().loadConfig(readBundledRewardConfig());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (NetworkChangeReceiver.isConnected(getApplicationContext())) {
            try {
                // The network path needs update entry 0 and at least one extra; with either
                // missing, nothing is loaded here.
                if (Util.appUpdates.size() > 0) {
                    if (Util.appUpdates.get(0).getExtra().size() > 0) {
                        String url = null;
                        // Every extra is scanned, so when several have type "reward" in any case,
                        // the URL of the last one is used.
                        for (int i = 0; i < Util.appUpdates.get(0).getExtra().size(); i++) {
                            if (((Extra) Util.appUpdates.get(0).getExtra().get(i)).getType().toLowerCase().equalsIgnoreCase("reward")) {
                                url = ((Extra) Util.appUpdates.get(0).getExtra().get(i)).getUrl();
                            }
                        }
                        if (url != null) {
                            new HttpSimpleService().getRewardConfig(new HttpResponse() {
                                @Override
                                public void OnSuccess(String response) {
                                    // As with update details, the single object is wrapped into a
                                    // one-element array.
                                    RewardManager.getInstance().loadConfig("[" + response + "]");
                                }

                                @Override
                                public void OnFail() {
                                    if (RewardManager.retrieveConfig("save_config") != null)
                                        RewardManager.getInstance().loadConfig(RewardManager.retrieveConfig("save_config"));
                                    else
                                        RewardManager.getInstance().loadConfig(readBundledRewardConfig());
                                }
                            }, url);
                        } else {
                            // No reward extra: an empty array is loaded rather than a fallback
                            // config.
                            RewardManager.getInstance().loadConfig("[]");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("SplashScreen ", " no internet ");
            if (RewardManager.retrieveConfig("save_config") != null)
                RewardManager.getInstance().loadConfig(RewardManager.retrieveConfig("save_config"));
            else {
                try {
                    RewardManager.getInstance().loadConfig(readBundledRewardConfig());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the raw appupdate resource line by line and joins the lines with no separator, so line
     * breaks are dropped. The text goes to the array parser unwrapped. On a read error, whatever
     * was read so far is returned.
     */
    public final String readBundledAppUpdate() {
        StringBuffer output = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(this.getResources().openRawResource(R.raw.appupdate)));
            for (String line = ""; (line = reader.readLine()) != null; ) {
                output.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return output.toString();
    }

    /**
     * Reads the rewardconfig resource the same way, but wraps the joined text in brackets, so a
     * file holding one object yields a one-element array.
     */
    public final String readBundledRewardConfig() {
        StringBuffer output = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(this.getResources().openRawResource(R.raw.rewardconfig)));
            for (String line = ""; (line = reader.readLine()) != null; ) {
                output.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "[" + output.toString() + "]";
    }


    /**
     * Opens Welcome on the first launch, otherwise MoveItActivityOreo, passes launchKey as
     * "KEY_NEW" and closes this screen. Welcome gets FLAG_ACTIVITY_NO_HISTORY, so it is not kept
     * in the back stack once left.
     */
    private Runnable nextScreenTask = new Runnable() {
        @Override
        public void run() {
            Intent nextScreenIntent;
            if (preferences.isFirstTimeLaunch()) {
                nextScreenIntent = new Intent(SplashScreen.this, Welcome.class);
                nextScreenIntent.putExtra("KEY_NEW", launchKey);
                nextScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
                nextScreenIntent = new Intent(SplashScreen.this, MoveItActivityOreo.class);
                nextScreenIntent.putExtra("KEY_NEW", launchKey);
            }
            startActivity(nextScreenIntent);
            finish();
            // Drops any other queued copy of this task, so navigation happens only once.
            handler.removeCallbacks(this);
        }
    };

    /**
     * Posts nextScreenTask after 100 ms, but only when at least one update entry is loaded.
     * Earlier posts are removed first, so two calls still leave a single pending navigation.
     */
    public final void scheduleNextScreen() {
        if (Util.appUpdates.size() != 0) {
            handler.removeCallbacks(nextScreenTask);
            handler.postDelayed(nextScreenTask, 100);
        }
    }

    /**
     * While a policy document is shown, back returns to the policy list through the back view's
     * handler instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        // the layouts are only bound once the delayed initViews() has run
        if(firstLayout != null && firstLayout.getVisibility() == View.GONE)
            backLayout.callOnClick();
        else
            super.onBackPressed();
    }

    /**
     * Goes fullscreen and sets the API 26 theme before super.onCreate and setContentView, because
     * a theme must be set before the layout is inflated. It then reads the launch key and delays
     * initViews by one second, so the splash shows alone for that long.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT == 26) {
            setTheme(R.style.Theme_Oreo);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new Handler(Looper.getMainLooper());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            launchKey = bundle.getString("KEY");
        }
        preferences = new PreferenceManager(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        }, 1000);
    }

    /**
     * Answers the request made in initServices with code 0. A grant continues with fetchAppUpdate
     * on the UI thread. An empty result, which the platform gives when the request is interrupted,
     * counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchAppUpdate();
                        }
                    });
                } else {
                    // The dialog can't be dismissed and only opens the app's settings page. The
                    // update fetch is retried in onResume once the permission is granted there.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    };
                    // Kept in the field so that onResume can dismiss it and retry.
                    permissionDialog = new AlertDialog.Builder(SplashScreen.this)
                            .setTitle("Permission Necessary")
                            .setMessage("Some core functionalities of the app might not work correctly without these permission. Go to settings and enable these for APP NAME")
                            .setCancelable(false)
                            .setPositiveButton("Settings", dialogClickListener).create();
                    permissionDialog.show();

                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings page with the storage permission granted: the fetch goes on.
        if (permissionDialog != null && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permissionDialog.dismiss();
            // Cleared so that later resumes don't fetch again.
            permissionDialog = null;
            fetchAppUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left before its delayed setup or navigation ran starts nothing more.
        handler.removeCallbacksAndMessages(null);
        // Undoes the registration made in initServices.
        Provider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Otto delivers SplashRemove events posted on the Provider bus while this screen is
     * registered; receiving one closes the screen without navigating.
     */
    @Subscribe
    public void splashRemove(SplashRemove link) {
        finish();
    }

}
