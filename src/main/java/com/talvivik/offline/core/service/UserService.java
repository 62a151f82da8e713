/*
 * Holds process-wide static settings for sharing (peer addresses, ports, message type codes,
 * preference key names) and static helpers around them, so no instance is ever needed. Settings go
 * through two stores: the save/retrieve pairs backed by KeyStoreManager, and saveString, saveInt
 * and their readers backed by the private SharedPreferences file named by STORAGE. The file
 * helpers write and read one small message file per message type under WifiUtils.fileStoragePath
 * and resolve paths under the root's movieshare folder. When no storage path has been set, they
 * fall back to DataUtil.rootPath.
 */
package com.talvivik.offline.core.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.c.ContentCacheManager;
import com.talvivik.offline.core.wifi.WifiUtils;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UserService {

	/**
	 * TransferDataSendService copies this into every payload as the sender's own address; it is ""
	 * until assigned.
	 */
	public static String myIP = "";
	public static String presharedkey = "YOUR_PRESHARED_KEY";
	public static String ssidopen = "SomeName";
	public static String ssid = "cineshare";
	/**
	 * The sender's address (hotspot owner) and the ports: httpPort is where WebServer listens,
	 * peerHttpPort where the peer's WebServer listens (all dialers use it). Each can be set with a
	 * system property (talvivik.serverIP, talvivik.serverPort, talvivik.httpPort,
	 * talvivik.peerHttpPort), so that two instances run on one machine.
	 */
	public static String serverIP = System.getProperty("talvivik.serverIP", "192.168.43.1");
	public static int serverPort = Integer.getInteger("talvivik.serverPort", 2927);
	public static int httpPort = Integer.getInteger("talvivik.httpPort", 8989);
	/**
	 * The default is the httpPort value already resolved above, so setting only
	 * talvivik.httpPort=9090 makes both ports 9090; this relies on httpPort being declared first.
	 * Integer.getInteger also falls back to the default when a property is not a valid integer.
	 */
	public static int peerHttpPort = Integer.getInteger("talvivik.peerHttpPort", httpPort);
	private static WifiConfiguration openconfig = null;

	private static WifiConfiguration wc = null;
	public static String SPLIT = "-==---==-";
	public static String serverUsername = "admin";
	public static String serverPassword = "YOUR_SERVER_PASSWORD";
	/**
	 * Message type codes that getFilePath and getFileString map to file names; FILE (-11) is not
	 * among them, so those methods return null and "" for it.
	 */
	public static int USERINFO = 1;
	public static int REQUEST = 2;
	public static int ACCEPT = 3;
	public static int REJECT = 4;
	public static int CANCEL = 5;
	public static int FILE = -11;

	private static final String STORAGE = "global";

	public static final String USERNAME = "usernametext";

	public static final String USERWELCOME = "userwelcome";
	public static final String USERIMAGE = "userimagecolor";
	public static final String USERREGIONSTRING = "userregions";
	public static final String USERSTATESTRING = "userstates";
	public static final String FILTER_LANG_STATE = "filterlangstate";
	public static final String POLICY = "onPolicyAccepts";
	public static final String USERLANG = "userlang";
	public static final String USERSTATE = "userstate";
	public static final String USERREGION = "userregion";
	public static final String USERMOBILENUMBER = "usermobilenumber";
	public static final String USERLASTNAME = "userlastnametext";
	public static final String INTERACTIVEHELPSHOWN = "interactivehelpshown";

	/**
	 * Filled lazily from the application context by the first call to saveString, retrieveString
	 * or the int helpers, unless stringStorage ran first.
	 */
	private static SharedPreferences sharedpreferences;

	public static File yourDir;

	/**
	 * Every save/retrieve pair from here to retrieveLangState uses the same KeyStoreManager store
	 * keyed by the given key, so the pairs differ only in log tags and a value saved by one can be
	 * read by any other.
	 */
	public static void saveConfig(String key, String value) {
		Log.e("saveConfig  ", " Key  " + key + "  Value  " + value);
		KeyStore ks = new KeyStore(key, value, key);
		KeyStoreManager.getInstance(TalvivikApplication.appContext).save(ks);
	}

	public static String retrieveConfig(String key) {
		KeyStore ks = null;
		try {
			ks = KeyStoreManager.getInstance(TalvivikApplication.appContext)
					.get(key);
			if (ks != null) {
				String val = ks.getValue();
				Log.e("retrieveConfig  ", " Key  " + val);
				return val;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both a missing key and a store error end here with null.
		return null;
	}

	public static void saveNavCount(String key, String value) {
		Log.e("saveNavCount  ", " Key  " + key + "  Value  " + value);
		KeyStore ks = new KeyStore(key, value, key);
		KeyStoreManager.getInstance(TalvivikApplication.appContext).save(ks);
	}

	public static String retrieveNavCount(String key) {
		KeyStore ks = null;
		try {
			ks = KeyStoreManager.getInstance(TalvivikApplication.appContext)
					.get(key);
			if (ks != null) {
				String val = ks.getValue();
				Log.e("retrieveNavCount  ", " Key  " + val);
				return val;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void savePerticularCount(String key, String value) {
		Log.e("savePerticularCount  ", " Key  " + key + "  Value  " + value);
		KeyStore ks = new KeyStore(key, value, key);
		KeyStoreManager.getInstance(TalvivikApplication.appContext).save(ks);
	}

	public static String retrievePerticularCount(String key) {
		KeyStore ks = null;
		try {
			ks = KeyStoreManager.getInstance(TalvivikApplication.appContext)
					.get(key);
			if (ks != null) {
				String val = ks.getValue();
				Log.e("retrievePerticularCount  ", " Key  " + val);
				return val;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveContactCount(String key, String value) {
		Log.e("saveContactCount  ", " Key  " + key + "  Value  " + value);
		KeyStore ks = new KeyStore(key, value, key);
		KeyStoreManager.getInstance(TalvivikApplication.appContext).save(ks);
	}

	public static String retrieveContactCount(String key) {
		KeyStore ks = null;
		try {
			ks = KeyStoreManager.getInstance(TalvivikApplication.appContext)
					.get(key);
			if (ks != null) {
				String val = ks.getValue();
				Log.e("retrieveContactCount  ", " Key  " + val);
				return val;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveLang(String key, String value) {
		Log.e("saveLang  ", " Key  " + key + "  Value  " + value);
		KeyStore ks = new KeyStore(key, value, key);
		KeyStoreManager.getInstance(TalvivikApplication.appContext).save(ks);
	}

	public static String retrieveLang(String key) {
		KeyStore ks = null;
		try {
			ks = KeyStoreManager.getInstance(TalvivikApplication.appContext)
					.get(key);
			// This one has no null check, but a missing key makes getValue throw, so the catch
			// still returns null after printing a stack trace.
			String val = ks.getValue();
			Log.e("retrieveLang  ", " Key  " + val);
			return val;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveLangState(String key, String value) {
		Log.e("saveLangState  ", " Key  " + key + "  Value  " + value);
		KeyStore ks = new KeyStore(key, value, key);
		KeyStoreManager.getInstance(TalvivikApplication.appContext).save(ks);
	}

	public static String retrieveLangState(String key) {
		KeyStore ks = null;
		try {
			ks = KeyStoreManager.getInstance(TalvivikApplication.appContext)
					.get(key);
			if (ks != null) {
				String val = ks.getValue();
				Log.e("retrieveLangState  ", " Key  " + val);
				return val;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Binds the preferences to the given context; a later call replaces the binding.
	 */
	public static void stringStorage(Context ctx) {
		sharedpreferences = ctx.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);	
	}

	public static void saveString(String key, String value) {

		if (sharedpreferences == null)
			sharedpreferences = TalvivikApplication.appContext
					.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}

	public static String retrieveString(String key) {
		String value = "";
		try {
			if (sharedpreferences == null)
				sharedpreferences = TalvivikApplication.appContext
						.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
			// A missing key yields "", as does any error, so an empty stored string reads the same
			// as an absent one.
			value = sharedpreferences.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}

	public static void saveInt(String key, int value) {

		if (sharedpreferences == null)
			sharedpreferences = TalvivikApplication.appContext
					.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int retrieveInt(String key) {
		// -1 is both the missing-key default and the error result, so a stored -1 reads the same
		// as no value.
		int value = -1;
		try {
			if (sharedpreferences == null)
				sharedpreferences = TalvivikApplication.appContext
						.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
			value = sharedpreferences.getInt(key, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Writes to the same preferences file as saveInt, so a key written here is also visible to
	 * retrieveInt.
	 */
	public static void savelangInt(String key, int value) {

		if (sharedpreferences == null)
			sharedpreferences = TalvivikApplication.appContext
					.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int retrievelangInt(String key) {
		int value = -1;
		try {
			if (sharedpreferences == null)
				sharedpreferences = TalvivikApplication.appContext
						.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
			value = sharedpreferences.getInt(key, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * The stored first-time user flag ("firsttimeuserflag"), -1 when none is stored.
	 */
	public static int getFirstTimeUserFlag() {
		return retrieveInt("firsttimeuserflag");
	}

	/**
	 * Queues the library posters that are not on disk yet.
	 */
	public static void updatePosterForLibrary() {
		ContentCacheManager.getInstance(TalvivikApplication.appContext).start();
	}

	public static String getServerIP(String ip) {
		String[] tokens = ip.split("\\.");
		int length = tokens.length;
		if (length == 4) {
			String Splitter = "";

			for (int i = 0; i < length - 1; i++) {

				Splitter += tokens[i] + ".";
			}

			return Splitter + "1";
		}
		return "";

	}

	/**
	 * Returns "" until getRoot(String) has run and recorded the absolute root.
	 */
	public static String getRoot() {
		return rootPath;
	}

	public static String rootPath = "";

	/**
	 * As a side effect, records DataUtil.rootPath as an absolute path in rootPath; with root
	 * "/sdcard/app" and datapath "a.mp4" it returns "/sdcard/app/movieshare/a.mp4".
	 */
	public static File getRoot(String datapath) {
		File yourDir1 = new File(DataUtil.rootPath);
		rootPath = yourDir1.getAbsolutePath();
		return new File(yourDir1 + "/movieshare", datapath);
	}

	public static String[] getPath(String datapath) {

		// Returns null when the path has no '/'; otherwise arr[0] is the whole path and arr[1] the
		// part after the last '/'.
		if (datapath.indexOf('/') >= 0) {
			String arr[] = new String[2];
			StringBuffer strbuffer = new StringBuffer(datapath);
			// Reversing turns the last '/' into a distance from the end: for "dir/sub/file.mp4"
			// (length 16) the reversed index is 8, so position is 8 and arr[1] is "file.mp4". A
			// trailing slash gives an empty name.
			int position = datapath.length()
					- strbuffer.reverse().indexOf("/");
			arr[0] = datapath;
			arr[1] = datapath.substring(position);
			return arr;
		}

		return null;

	}

	public static String[] getFilePath(int filetype, String message) {
		String fileName = null;
		// An unknown type returns null before any directory or file is touched.
		if (filetype == USERINFO) {
			fileName = TalvivikApplication.userInfoFileName;
		} else if (filetype == REQUEST) {
			fileName = TalvivikApplication.requestFileName;
		} else if (filetype == ACCEPT) {
			fileName = TalvivikApplication.acceptFileName;
		} else if (filetype == REJECT) {
			fileName = TalvivikApplication.rejectFileName;
		} else if (filetype == CANCEL) {
			fileName = TalvivikApplication.cancelFileName;
		} else {
			return null;
		}
		OutputStream buffWriter = null;
		// An empty storage path is set once to root/filedata and kept for all later calls,
		// including getFileString.
		if (WifiUtils.fileStoragePath.length() == 0)
			WifiUtils.fileStoragePath = DataUtil.rootPath + "/filedata";
		File myDir = new File(WifiUtils.fileStoragePath);

		if (!myDir.exists()) {
			boolean result = myDir.mkdirs();
			if (result) {
				System.out.println("New Folder Created");
			}
		}

		File myFile = new File(WifiUtils.fileStoragePath, fileName);
		try {
			// Overwrites any earlier file of this type, encoding with the platform default charset
			// that getFileString also decodes with; a write failure is only logged and the path
			// pair is still returned.
			buffWriter = new BufferedOutputStream(new FileOutputStream(myFile));
			buffWriter.write(message.getBytes());
			buffWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pair is the full path followed by the bare file name.
		String str[] = { WifiUtils.fileStoragePath + "/" + fileName, fileName };
		return str;
	}

	public static String getFileString(int filetype) {
		String fileName = null;
		if (filetype == USERINFO) {
			fileName = TalvivikApplication.userInfoFileName;
		} else if (filetype == REQUEST) {
			fileName = TalvivikApplication.requestFileName;
		} else if (filetype == ACCEPT) {
			fileName = TalvivikApplication.acceptFileName;
		} else if (filetype == REJECT) {
			fileName = TalvivikApplication.rejectFileName;
		} else if (filetype == CANCEL) {
			fileName = TalvivikApplication.cancelFileName;
		} else {
			// An unknown type gives "" here, where getFilePath gives null.
			return "";
		}
		InputStream fileIn = null;
		if (WifiUtils.fileStoragePath.length() == 0)
			WifiUtils.fileStoragePath = DataUtil.rootPath + "/filedata";
		File myDir = new File(WifiUtils.fileStoragePath);

		if (!myDir.exists()) {
			boolean result = myDir.mkdirs();
			if (result) {
				System.out.println("New Folder Created");
			}
		}

		File myFile = new File(WifiUtils.fileStoragePath, fileName);

		StringBuffer out = new StringBuffer();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BufferedInputStream bin = null;
		try {
			// A missing file throws here; the catch prints it and the method returns "".
			fileIn = new FileInputStream(myFile);
			bin = new BufferedInputStream(fileIn);
			// The bytes read are decoded as text once reading ends.
			while (bin.available() > 0) {
				bytes.write(bin.read());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileIn != null)
					fileIn.close();
				if (bin != null)
					bin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Decoded with the platform default charset, matching how getFilePath encoded it.
		out.append(new String(bytes.toByteArray()));
		return out.toString();
	}

	public static List<String> getVideoFileNames() {

		List<String> files = new ArrayList<String>();
		File yourDir1 = new File(DataUtil.rootPath);
		File myDir = new File(yourDir1, "/movieshare");
		// A missing folder is created and an empty list returned without listing anything.
		if (!myDir.exists()) {
			boolean result = myDir.mkdirs();
			if (result) {
				System.out.println("New Folder Created");
			}
		} else {
			if (myDir.listFiles() != null)
				for (File f : myDir.listFiles()) {
					if (f.isFile()) {
						Log.i("TAG", "f.getAbsolutePath()"
								+ f.getAbsolutePath());
						Log.i("TAG", "f.getPath()" + f.getPath());
						// The test matches ".mp4" anywhere in the absolute path and is
						// case-sensitive, so "clip.mp4.part" counts while "CLIP.MP4" does not.
						if (f.getAbsolutePath().indexOf(".mp4") >= 0) {
							String name = f.getAbsolutePath();
							// Entries are absolute paths, in the order listFiles returns them.
							files.add(name);
						}
					}
				}
		}
		return files;
	}

}
