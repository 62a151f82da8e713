/*
 * Receives a serialized list of share groups through an intent and, for each group, posts a JSON
 * description of the sender, the receiver and the chosen movies to that group's address under
 * "exists". onHandleIntent stores the application context in the static field and registers with
 * Provider. It then hands the list to a single-thread executor, so addGroup runs off the intent
 * worker thread. parentchildToshrvid builds each payload from the group and the local movie
 * database. A successful reply is wrapped and passed to the progress panel's transfer listener,
 * and onDestroy unregisters and shuts the executor down.
 */
package com.talvivik.offline.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.download.event.ReciverTransferResponse;
import com.talvivik.offline.json.ShrvidJson;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.ui.share.group.ShareGroup;
import com.talvivik.offline.ui.share.group.ShareGroupItem;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferDataSendService extends IntentService {
	private Handler handler;
	public static final String NOTIFICATION = "com.talvivik.offline.core.service.tranferdatesender";
	public static final String RESULT = "result";
	/**
	 * Static so that the static parentchildToshrvid can reach MovieDatabase. It is set only in
	 * onHandleIntent, so it must run before any conversion.
	 */
	public static Context context;
	/**
	 * One worker thread, so lists from successive intents are posted in the order the intents
	 * arrived; shutdown in onDestroy still lets tasks already queued run to the end.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	ArrayList<ShareGroup> gPList;

	public TransferDataSendService() {
		super("TransferDataSendService");

	}

	@Override
	public void onDestroy() {
		executorService.shutdown();
		Provider.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * @param name
	 *            Used to name the worker thread, important only for debugging.
	 */
	public TransferDataSendService(String name) {
		super(name);

	}

	public void addGroup(ArrayList<ShareGroup> gPList) {

		// An empty list posts nothing; otherwise each group gets its own HttpSimpleService and
		// request, and a failed request is only logged.
		if (gPList.size() != 0) {

			for (ShareGroup group : gPList) {
				
				final HttpSimpleService hmmc = new HttpSimpleService();
				// The body is a JSON array holding the single Shrvid built for this group.
				String data = ShrvidJson.createJsonString(parentchildToshrvid(group));
				Log.e("exists++: ", data);
				
				hmmc.post(group.getIp(),"exists", data, new HttpSimpleService.HttpResponse() {
					@Override
					public void OnFail() {
						Log.d("Server_callback_1", "iniside exists On fail");
					}

					@Override

					public void OnSuccess(String response) {
						Log.d("Server_callback_1","inside on success"+response);
						// Any exception while wrapping or forwarding the reply is logged here and
						// not thrown back into HttpSimpleService.
						try {
							ReciverTransferResponse rtr=new ReciverTransferResponse();
							rtr.setResponse(response);
							ShareGroupProgressPanel.getInstance().transferListener.onTransferResponse(rtr);
						} catch (Exception ex) {
							Log.d("Server_callback_1", "inside exists success"+response);
							ex.printStackTrace();
						}
					}
				});

			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		context = getApplicationContext();
		handler = new Handler();
		gPList = new ArrayList<ShareGroup>();
		Provider.getInstance().register(this);

		Log.e("gPList ", ".. " + intent.getSerializableExtra("gPList"));
		gPList = (ArrayList<ShareGroup>) intent.getSerializableExtra("gPList");
		// The executor task captures this local copy, so a later intent replacing the gPList field
		// does not change the list a queued task posts.
		final ArrayList<ShareGroup> groups = gPList;

		executorService.execute(new Runnable() {
			@Override
			public void run() {
				addGroup(groups);
			}
		});
	}

	
	/**
	 * Synchronized on the class, so two conversions never run at once; the returned list always
	 * holds exactly one Shrvid.
	 */
	public synchronized static ArrayList<Shrvid> parentchildToshrvid(ShareGroup bpc) {
		ArrayList<Shrvid> list = new ArrayList<Shrvid>();
		Shrvid mBinder = new Shrvid();
		mBinder.setIp(bpc.getIp());
		mBinder.setSenderid(bpc.getSenderId());
		mBinder.setReceiverid(bpc.getReceiverId());
		mBinder.setUserip(UserService.myIP);

		mBinder.setSendername(bpc.getSenderName());
		mBinder.setSenderimage(bpc.getSenderImage());
		mBinder.setReceivername(bpc.getReceiverName());
		mBinder.setReceiverimage(bpc.getReceiverImage());
		mBinder.setReceiverDetails(bpc.getReceiverDetails());
		mBinder.setSenderDetails(bpc.getSenderDetails());

		mBinder.setMovieids(new ConcurrentHashMap<String, Integer>());
		mBinder.setMovieList(new ConcurrentHashMap<String, Result>());
		mBinder.setSenderExternalDir(DataUtil.datapath);
		mBinder.setSenderInternalDir(DataUtil.internaldatapath);
		mBinder.setSenderUSBDir(DataUtil.usbdatapath);
		// Movie ids become map keys with value 0, so duplicates collapse: items with ids "a", "b",
		// "a" give two keys and a lookup array of length 2.
		for (ShareGroupItem pc : bpc.getItems()) {
			mBinder.getMovieids().put(pc.getMovieId(), 0);
		}

		int count = 0;
		String gPList[] = new String[mBinder.getMovieids().size()];
		for (String s : mBinder.getMovieids().keySet()) {
			gPList[count++] = s;
		}
		// With no items the database is not queried and the movie list stays empty.
		if (gPList.length > 0) {
			ArrayList<Result> objectMi = MovieDatabase.getInstance(context).getMoviesByIds(
					gPList);
			if (objectMi != null) {
				// Each movie found is keyed by its media id; ids the database does not return get
				// no entry in the movie list.
				for (Result p : objectMi) {
					mBinder.getMovieList().put(p.getMediaId(), p);
				}
			}
		}

		list.add(mBinder);
		return list;
	}

}
