/*
 * Performs the one-time startup of MoveItActivityOreo on the activity it holds, storing views,
 * services and flags in that activity's fields and in static Util and TalvivikApplication fields.
 * Screen metrics, the reminder alarm and the helper classes are handled before setContentView, and
 * every findViewById call comes after it, because lookups made before a layout is set return null.
 * It then starts the local web server, picks the download path by API level, and wires the
 * toolbar, the drawer and its header, the main content and the click handlers. Last, it reads
 * launch extras, storage and APK details and prepares Wi-Fi Direct.
 */
package com.talvivik.offline;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.offline.Timer.AlarmReceiver;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.download.DownloadService;
import com.talvivik.offline.download.JobDownloadService;
import com.talvivik.offline.download.event.DownloadDialog;
import com.talvivik.offline.download.event.Retrieve;
import com.talvivik.offline.http.nanohttpd.WebServer;
import com.talvivik.offline.notification.NewContactsNotifier;
import com.talvivik.offline.content.download.ContentDownloadManager;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.ContentMainlayout;
import com.talvivik.offline.ui.RadarViewScan.CircularTextView;
import com.talvivik.offline.ui.fragments.MoveItHelper;
import com.talvivik.offline.ui.fragments.ToolbarSetupHelperAf;
import com.talvivik.offline.ui.fragments.ToolbarSetupHelperAw;
import com.talvivik.offline.ui.fragments.ToolbarSetupHelperC2;
import com.talvivik.offline.ui.fragments.ToolbarSetupHelperD2;
import com.talvivik.offline.ui.fragments.StoragePermissionHelper;
import com.talvivik.offline.ui.fragments.SharePanel;
import com.talvivik.offline.ui.fragments.ToolbarSetupHelperZ;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.JobAssignerRebuilder;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.io.InputStream;

final class MoveItActivityOreo$1 implements Runnable {

    /**
     * Package-visible and final, so the listener and runnable objects built below, which are all
     * given this runnable, can reach the activity through it.
     */
    final MoveItActivityOreo activity;

    MoveItActivityOreo$1(MoveItActivityOreo moveitactivity) {
        activity = moveitactivity;
    }

    @Override
    public final void run() {
	// The default display's size in pixels and its density are copied into static Util fields for
	// other code to read; on a 1080 by 1920 pixel screen at density 3.0, screenwidth becomes 1080,
	// screenheight 1920 and dp 3.0.
	DisplayMetrics displaymetrics = new DisplayMetrics();
	activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	Util.screenheight = displaymetrics.heightPixels;
	Util.screenwidth = displaymetrics.widthPixels;
	Util.dp = displaymetrics.density;	
	// context is read by contentMainLayout.setup further down, so it must be assigned before that
	// call.
	activity.context = activity;
	// Cancel the reminder alarm when no pending intent is held yet
	if (activity.alarmPendingIntent != null) {
	    Log.d("Popup Intent ", "Not Null");
	} else {
	    activity.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	    activity.alarmIntent = new Intent(activity, AlarmReceiver.class);

	    // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent as any earlier one
	    // built this way for AlarmReceiver, and both cancel calls below act on that object.
	    activity.alarmPendingIntent = PendingIntent.getBroadcast(activity, 0, activity.alarmIntent,
				    PendingIntent.FLAG_UPDATE_CURRENT);
	    activity.alarmPendingIntent.cancel();
	    activity.alarmManager.cancel(activity.alarmPendingIntent);
	    Log.d("Removing popup ", "Pending intent");
	}
	MoveItHelper.init(activity);
	ToolbarSetupHelperAf.init(activity);
	ToolbarSetupHelperC2.init(activity);
	StoragePermissionHelper.init(activity);
	SharePanel.init(activity);
	ToolbarSetupHelperD2.init(activity);
	ToolbarSetupHelperAw.init(activity);
	ToolbarSetupHelperZ.init(activity);
	TalvivikApplication.packageName = activity.getPackageName();
	activity.initBeforeContent();
	MoveItActivityOreo.initStatic();
	activity.setContentView(R.layout.activity_move_it);
	// Server start and index loading share one try block: if start throws, setIndexHtml never
	// runs, the failure is only printed, and setup carries on regardless.
	try{
	    WebServer w_1 = new WebServer();
	    w_1.start();
	    // The raw index resource is opened as a stream and handed to Util.setIndexHtml.
	    InputStream l_inputStream = activity.getResources().openRawResource(R.raw.index);
	    Util.setIndexHtml(l_inputStream);
	}catch (Exception e){
	    e.printStackTrace();
	}
	WifiAPConnectService.setContext(activity.getApplicationContext());
	// From Android O on, downloads go through a job for JobDownloadService scheduled by
	// JobAssignerRebuilder; older releases start DownloadService directly and post a Retrieve
	// event for all through Provider.
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		JobAssignerRebuilder.schedule(new ComponentName(activity, JobDownloadService.class), activity, 7);
	} else {
	    // The intent is built from Util.NotificationContext rather than the activity, so that
	    // static context has to be set before this runs.
	    activity.startService(new Intent(Util.NotificationContext, DownloadService.class));
	    Provider.getInstance().post(new Retrieve("all"));
	}

	ShapeDrawable shapedrawable = new ShapeDrawable();
	activity.toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
	activity.backBar = (LinearLayout) activity.findViewById(R.id.toolbarback);
	activity.getHeader = (RelativeLayout) activity.findViewById(R.id.getheader);
	// Header click listeners are given this runnable, not the activity itself.
	activity.getHeader.setOnClickListener(new MoveItActivityOreo$1$1(this));
	activity.sendHeader = (RelativeLayout) activity.findViewById(R.id.sendheader);
	activity.sendHeader.setOnClickListener(new MoveItActivityOreo$1$8(this));
	activity.setSupportActionBar(activity.toolbar);
	activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
	activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
	// Resources.getDrawable with a theme argument exists only from API 21, so older devices go
	// through ContextCompat; the null theme resolves the drawable without a theme.
	if (Build.VERSION.SDK_INT < 21) {
	    activity.toolbar.setNavigationIcon(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.topbar_logo));
	} else {
	    activity.toolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.topbar_logo,null));
	}
	activity.toolbar.setNavigationOnClickListener(new MoveItActivityOreo$1$9(this));
	activity.drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
	// The toggle links the drawer to the toolbar, with the two strings as accessibility labels;
	// syncState then makes the toolbar indicator match the drawer's current open or closed state.
	ActionBarDrawerToggle actionbardrawertoggle = new ActionBarDrawerToggle(activity,
		activity.drawerLayout, activity.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
	activity.drawerLayout.addDrawerListener(actionbardrawertoggle);
	actionbardrawertoggle.syncState();
	// stringStorage is called with the application context before the lookup below; an empty value
	// under onPolicyAccepts leads to showPolicy, and any other value goes straight to
	// onPolicyAccepted.
	UserService.stringStorage(activity.getApplicationContext());
	if (UserService.retrieveString("onPolicyAccepts").length() == 0)
	    activity.showPolicy();
	else {
	    activity.onPolicyAccepted();
	}
	activity.navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
	int i = ContextCompat.getColor(activity.getApplicationContext(), R.color.transparent60);
	int j = ContextCompat.getColor(activity.getApplicationContext(), R.color.transparent60);
	int k = ContextCompat.getColor(activity.getApplicationContext(), R.color.black);
	// state_checked, state_enabled, state_pressed, state_focused, state_pressed
	int ai[][] = {{16842912}, {16842910}, {16842919}, {16842908}, {16842919}};
	int ai1[] = {i, j, j, j, j};
	int ai2[][] = {{16842912}, {16842910}, {16842919}, {16842908}, {16842919}};
	int ai3[] = {i, k, k, k, k};
	// ColorStateList picks the first state set that matches, so for text a checked item gets i and
	// an enabled unchecked item j, both transparent60; for icons a checked item gets transparent60
	// while an enabled unchecked one gets black.
	ColorStateList colorstatelist = new ColorStateList(ai, ai1);
	ColorStateList colorstatelist1 = new ColorStateList(ai2, ai3);
	activity.navigationView.setItemTextColor(colorstatelist);
	activity.navigationView.setItemIconTintList(colorstatelist1);
	Menu menu = activity.navigationView.getMenu();
	// Every drawer item, nav_version included, passes through applyFontToMenuItem before the
	// version title is set.
	for (int l = 0; l < menu.size(); l++) {
	    MenuItem menuitem = menu.getItem(l);
	    activity.applyFontToMenuItem(menuitem);
	}
	// The menu must contain nav_version; its title becomes the nav_version string, a space and
	// Util.getVersion, so a string Version and version 2.1 give Version 2.1.
	MenuItem menuitem1 = menu.findItem(R.id.nav_version);
	menuitem1.setTitle((new StringBuilder()).append(activity.getString(R.string.nav_version)).append(" ").append(Util.getVersion(activity.getApplicationContext())).toString());
	activity.navigationView.setNavigationItemSelectedListener(activity);
	// Header index 0 is the drawer's first header view; every lookup from here to the header calls
	// searches only inside it.
	View view = activity.navigationView.getHeaderView(0);
	activity.moviesWatchedLabelTxt = (TextView) view.findViewById(R.id.moviesWatchedLabelTxt);
	activity.watchedLabelTxt = (TextView) view.findViewById(R.id.WatchedLabelTxt);
	activity.moviesSharedLabelTxt = (TextView) view.findViewById(R.id.moviesSharedLabelTxt);
	activity.sharedLabelTxt = (TextView) view.findViewById(R.id.sharedLabelTxt);
	activity.moviesWatchedLabelTxt.setTypeface(Util.fontSimplonBP_Regular);
	activity.watchedLabelTxt.setTypeface(Util.fontSimplonBP_Regular);
	activity.moviesSharedLabelTxt.setTypeface(Util.fontSimplonBP_Regular);
	activity.sharedLabelTxt.setTypeface(Util.fontSimplonBP_Regular);
	activity.watchedCountText = (TextView) view.findViewById(R.id.watchCntTxt);
	activity.sharedCountText = (TextView) view.findViewById(R.id.sharedTxt);
	activity.avatarView = (CircularTextView) view.findViewById(R.id.myimage);
	activity.initialsText = (TextView) view.findViewById(R.id.myimagetext);
	activity.nameText = (TextView) view.findViewById(R.id.myname);
	activity.myRewardTv = (TextView) view.findViewById(R.id.my_reward_tv);
	activity.howEarnTv = (TextView) view.findViewById(R.id.how_earn_tv);
	activity.rewardsUi = (RelativeLayout) view.findViewById(R.id.rewards_ui);
	activity.myRewardLayout = (LinearLayout) view.findViewById(R.id.myreward_layout);
	activity.howToEarnLayout = (LinearLayout) view.findViewById(R.id.howtoearn_layout);
	activity.nameText.setTypeface(Util.fontSimplonBP_Regular);
	activity.watchedCountText.setTypeface(Util.fontSimplonBP_Regular);
	activity.sharedCountText.setTypeface(Util.fontSimplonBP_Regular);
	activity.initialsText.setTypeface(Util.fontSimplonBP_Bold);
	activity.myRewardTv.setTypeface(Util.fontSimplonBP_Bold);
	activity.howEarnTv.setTypeface(Util.fontSimplonBP_Bold);
	// The header calls run only after every header field above has been assigned.
	activity.updateProfileViews();
	activity.updateNavCounts();
	activity.setupHeader();
	// setup receives the context stored at the start of this method.
	activity.contentMainLayout = (ContentMainlayout) activity.findViewById(R.id.content_move_it);
	activity.contentMainLayout.setup(activity.context);
	ContentDownloadManager.getInstance().init(activity.getApplicationContext());
	LinearLayout linearlayout = (LinearLayout) activity.findViewById(R.id.setBg);
	// setBackground arrived in API 16, so older releases use setBackgroundDrawable; both get the
	// same striped drawable, built from the system display density and the two stripe colours.
	if (Build.VERSION.SDK_INT < 16)
		linearlayout.setBackgroundDrawable(Util.setStripedBackGround(Resources.getSystem().getDisplayMetrics().density, 35, ContextCompat.getColor(activity.getApplicationContext(), R.color.colorStripebg), ContextCompat.getColor(activity.getApplicationContext(), R.color.colorStripefg)));
	else {
	    linearlayout.setBackground(Util.setStripedBackGround(Resources.getSystem().getDisplayMetrics().density, 35, ContextCompat.getColor(activity.getApplicationContext(), R.color.colorStripebg), ContextCompat.getColor(activity.getApplicationContext(), R.color.colorStripefg)));
	}
	activity.updateState(false);
	// Both views are looked up inside contentMainLayout rather than the whole window.
	activity.shareAppLayout = (RelativeLayout) activity.contentMainLayout.findViewById(R.id.shareAppLayout);
	activity.shareAppOpenBtnBg = (RelativeLayout) activity.contentMainLayout.findViewById(R.id.shareAppOpenBtnbg);
	activity.shareAppOpenBtnBg.setVisibility(View.GONE);
	// 0 and 8 are View.VISIBLE and View.GONE; the reward layouts get click handlers only when
	// RewardManager is enabled, which is also when they are visible.
	activity.rewardsUi.setVisibility(RewardManager.getInstance().isEnabled() ? 0 : 8);
	if (RewardManager.getInstance().isEnabled()) {
	    activity.myRewardLayout.setOnClickListener(new MoveItActivityOreo$1$10(this));
	    activity.howToEarnLayout.setOnClickListener(new MoveItActivityOreo$1$11(this));
	}
	activity.shareAppLayout.setVisibility(View.VISIBLE);
	activity.shareAppLayout.setOnClickListener(new MoveItActivityOreo$1$12(this));
	activity.shareAppOpenBtnBg.setOnClickListener(new MoveItActivityOreo$1$13(this));
	RelativeLayout relativelayout = (RelativeLayout) activity.findViewById(R.id.get_movies);
	relativelayout.setOnClickListener(new MoveItActivityOreo$1$14(this));
	// The layout listener is built with the get_movies view itself, and ViewTreeObserver calls it
	// on each global layout pass while it stays registered.
	relativelayout.getViewTreeObserver().addOnGlobalLayoutListener(new MoveItActivityOreo$1$15(this, relativelayout));
	RelativeLayout relativelayout1 = (RelativeLayout) activity.findViewById(R.id.send_movies);
	relativelayout1.setOnClickListener(new MoveItActivityOreo$1$2(this));
	activity.initViews();
	// Ask for the system write-settings permission when it is missing
	boolean bool;
	// canWrite is the API 23 check; before that WRITE_SETTINGS is tested as an ordinary
	// permission, and only a missing grant posts MoveItActivityOreo$1$3 on the activity handler
	// 1000 ms later.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    bool = Settings.System.canWrite(activity.getApplicationContext());
	} else {
	    bool = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.WRITE_SETTINGS");
	}
	if (!bool) {
	    activity.handler.postDelayed(new MoveItActivityOreo$1$3(this), 1000L);
	}
	// getInstance is called with the application context and its return value is discarded.
	NewContactsNotifier.getInstance(activity.getApplicationContext());
	Log.d("JSON Of ", (new StringBuilder()).append("Topic Analytics ").append(MoveItActivityOreo.createTopicList()).toString());
	Log.e("MoviesCount", " " + UserService.retrieveInt("MoviesCount"));
	activity.demoTapReset = new MoveItActivityOreo$1$4(this);
	activity.actionLogo = (ImageView) activity.findViewById(R.id.action_logo);
	activity.actionLogo.setOnClickListener(new MoveItActivityOreo$1$5(this));
	activity.showRewardIcon = (LinearLayout) activity.findViewById(R.id.showRewardIcon);
	// This GONE is overwritten by the Util.showRewards branch just below, which alone decides the
	// icon's visibility.
	activity.showRewardIcon.setVisibility(View.GONE);
	activity.videoCntTxt = (TextView) activity.findViewById(R.id.videoCntTxt);
	activity.videoCntTxt.setTypeface(Util.fontSimplonBP_Bold);
	if (Util.showRewards) {
	    activity.showRewardIcon.setVisibility(View.VISIBLE);
	} else
	    activity.showRewardIcon.setVisibility(View.GONE);
	activity.showRewardIcon.setOnClickListener(new MoveItActivityOreo$1$6(this));
	Bundle bundle = activity.getIntent().getExtras();
	Log.e("KEY_NEW ", "Movie_it_Activity");
	if (bundle != null) {
	    Log.e("KEY_NEW ", "Extras");
	    String s = bundle.getString("KEY_NEW");
	    if (s != null) {
		Log.e("KEY_NEW ", s);
		// remember_action acts only when MovieDatabase reports available videos; an alarm
		// impression is then logged and MoveItActivityOreo$1$7 is posted 50 ms later.
		if (s.equals("remember_action")
			&& MovieDatabase.getInstance(activity.getApplicationContext()).hasAvailableVideos()) {
		    ALogger.impression("", "", "", "alarm", "activate");
		    activity.handler.postDelayed(new MoveItActivityOreo$1$7(this), 50L);
		}
	    }
	    // The download notification's tap creates this activity, so onNewIntent never sees its
	    // extra; it opens the download list here as it does there.
	    if (bundle.getString("Download", "NotData").equals("Clicked")) {
		// getString falls back to NotData when the Download key is absent, so only an explicit
		// Clicked value reaches this call.
		activity.downloaddialog(new DownloadDialog());
	    }
	}
	// getSize runs before the logs that print Util's free counts and DataUtil's data paths.
	DataUtil.getSize();
	Log.e("Datautil ", (new StringBuilder()).append(" sdCardFreeCount ").append(Util.sdCardFreeCount).append(" internalFreeCount ").append(Util.internalFreeCount).toString());
	Log.e("Datautil ", (new StringBuilder()).append(" datapath ").append(DataUtil.datapath).toString());
	Log.e("Datautil ", (new StringBuilder()).append(" internaldatapath ").append(DataUtil.internaldatapath).toString());
	PackageManager packagemanager1 = activity.getPackageManager();
	ApplicationInfo applicationinfo;
	Log.e("sourceApk ", "before");
	try {
	   	// The package name comes from TalvivikApplication.appContext, not the activity;
	   	// publicSourceDir is the publicly readable APK path, and a NameNotFoundException leaves
	   	// Util.apkPath as it was.
	   	applicationinfo = packagemanager1.getApplicationInfo(TalvivikApplication.appContext.getPackageName(), 0);
	   	Util.apkPath = applicationinfo.publicSourceDir;
	   	Log.e("sourceApk ", (new StringBuilder()).append(" sourceApk ").append(Util.apkPath).toString());
		} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
		    namenotfoundexception.printStackTrace();
		}
	Log.e("sourceApk ", "after");

	// wifip2p is the value of Context.WIFI_P2P_SERVICE; the channel delivers callbacks on the main
	// looper and is given no listener for channel loss.
	activity.p2pManager = (WifiP2pManager) activity.getSystemService("wifip2p");
	activity.p2pChannel = activity.p2pManager.initialize(activity, activity.getMainLooper(), null);
	// The four actions are the WifiP2pManager broadcasts for state, peers, connection and
	// this-device changes; this method only fills intentFilter and registers no receiver with it.
	activity.intentFilter.addAction("android.net.wifi.p2p.STATE_CHANGED");
	activity.intentFilter.addAction("android.net.wifi.p2p.PEERS_CHANGED");
	activity.intentFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
	activity.intentFilter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
    }
}
