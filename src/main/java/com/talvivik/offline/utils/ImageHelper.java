/*
 * Downloads images one at a time from two queues, a portrait list and a landscape list, saves each
 * as a JPEG at a path from DataUtil and notifies the listeners registered for its URL. add queues
 * URLs and, when no download is in flight, start launches an AsyncTaskRunner on the last queued
 * URL. The runner tries onPeer, then onWifi, then onMobileData until one succeeds, and its
 * onPostExecute calls next, which drops that URL and starts the following one. The isRunning flag
 * keeps a single download active, and the portrait queue is preferred whenever the next download
 * is picked.
 */
package com.talvivik.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.core.service.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageHelper {


    public static final String LANDSCAPE = "landscape";
    public static final String PORTRAIT = "portrait";

    private static ImageHelper helper;
    /**
     * Portrait queue; start takes its last element, so the most recently added URL downloads
     * first.
     */
    private ArrayList<String> downloadlist = new ArrayList<>();
    private ArrayList<String> landscapelist = new ArrayList<>();
    /**
     * One listener per key; callbacks match keys by substring, so any key that contains the
     * downloaded URL is notified.
     */
    private Map<String, ImageListener> imageListener = new ConcurrentHashMap<>();
    // Image URL -> the file it was saved to.
    public Map<String, File> fileMap = new ConcurrentHashMap<>();

    public ImageHelper() {
        Provider.getInstance().register(this);
    }

    public static ImageHelper getInstance() {
        if (helper == null) {
            helper = new ImageHelper();
        }
        return helper;
    }


    /**
     * A new listener for the same URL replaces the earlier one.
     */
    public void addImageListener(String url, ImageListener li) {
        Log.d("Inside ", "addImageListener " + url);
        if (imageListener.containsKey(url)) {
            Log.d("Remove ", "removeImageListener " + url);
            imageListener.remove(url);
        }
        imageListener.put(url, li);
        imageListener = imageListener;
    }

    public Map<String, ImageListener> getImageListener() {
        return imageListener;
    }

    public void removeImageListener(String url) {

        Log.d("Inside ", "addImageListener " + url);
        if (imageListener.containsKey(url)) {
            Log.d("Remove ", "removeImageListener " + url);
            imageListener.remove(url);

        }
    }

    /**
     * Removing while iterating the key set works here because ConcurrentHashMap iterators don't
     * throw ConcurrentModificationException.
     */
    public void removeAllImageListener() {

        if (imageListener != null) {
            for (String key : imageListener.keySet()) {
                imageListener.remove(key);

            }
        }
    }

    /**
     * The queue is picked by substring match on type, with "portrait" checked first, so a type
     * containing both words goes to the portrait queue and one with neither is ignored; URLs
     * already queued are skipped. The finally block starts a download if none is running, even
     * when the loop threw.
     */
    public synchronized void add(ArrayList<String> data, String type) {
        try {
            for (String s : data) {
                if (type.contains(PORTRAIT)) {
                    if (!downloadlist.contains(s)) {
                        downloadlist.add(s);
                        Log.e("image Loading ", "added to portrait list - " + s);
                    }

                } else if (type.contains(LANDSCAPE)) {
                    if (!landscapelist.contains(s)) {
                        landscapelist.add(s);
                        Log.e("image Loading ", "added to landscape list - " + s);
                    }

                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (!isRunning && downloadlist.size() > 0) {
                Log.e("image Loading ", "started - downloading");
                start(PORTRAIT);
            } else if (!isRunning && landscapelist.size() > 0) {
                start(LANDSCAPE);
            }
        }
    }


    /**
     * Each URL is removed from the portrait queue if present there, otherwise from the landscape
     * queue.
     */
    public synchronized void remove(ArrayList<String> data) {
        try {
            for (String s : data) {
                if (downloadlist.contains(s)) {
                    downloadlist.remove(s);

                } else if (landscapelist.contains(s)) {
                    landscapelist.remove(s);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set true in the runner's onPreExecute, which runs synchronously inside execute on the
     * calling thread, so the flag is already true when start returns; cleared in onPostExecute.
     */
    boolean isRunning = false;

    /**
     * Callers check that the chosen queue is non-empty, since get(size - 1) on an empty list
     * throws. The URL stays queued during the download and is removed later through next.
     */
    public synchronized void start(String type) {
        AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner(this);
        String arg = "#";
        if (type.contains(PORTRAIT)) {
            arg = downloadlist.get(downloadlist.size() - 1);
            asyncTaskRunner.execute(new String[][]{{arg, PORTRAIT}});

        } else if (type.contains(LANDSCAPE)) {
            arg = landscapelist.get(landscapelist.size() - 1);
            asyncTaskRunner.execute(new String[][]{{arg, LANDSCAPE}});
        }


    }

    /**
     * Downloads from the peer's HTTP server when Util.connectedWithPeer is set and from url itself
     * otherwise, then calls onComplete or onError on each listener whose key contains url, passing
     * the original url rather than the peer one.
     */
    public boolean onPeer(String url, String type) {
        String[] data = {};
        String filename = "";
        if (url != null) data = url.split("/");

        if (data.length > 1)
            filename = data[data.length - 1];


        Log.e("image Loading", "Util.connectedWithPeer - " + Util.connectedWithPeer);
        Log.e("image Loading", "currenttype - " + url);
        String currenturl = url;
        if (Util.connectedWithPeer) {


            // fetch the image from the connected peer's HTTP server instead
            if (type.contains("portrait")) {
                currenturl = "http://" + UserService.serverIP + ":" +
                        "" + UserService.peerHttpPort + "/images/p/" + filename;
            } else if (type.contains("landscape")) {
                currenturl = "http://" + UserService.serverIP + ":" +
                        "" + UserService.peerHttpPort + "/images/l/" + filename;
            }

            Log.e("image Loading", "url - " + currenturl);

        }
        // saveImage records the file in fileMap under currenturl, so a peer download is stored
        // under the peer URL.
        boolean isDownloaded = downloadImageBitmap(currenturl, type);

        // Listeners get one callback per attempt, so if the peer attempt fails and onWifi then
        // succeeds, a listener sees onError before onComplete.
        Iterator<String> it = imageListener.keySet().iterator();
        if (isDownloaded) {

            while (it.hasNext()) {
                String key = it.next();
                if (key.toString().contains(url)) {

                    imageListener.get(key).onComplete(url);
                }
            }
        } else {
            while (it.hasNext()) {
                String key = it.next();
                if (key.toString().contains(url)) {

                    imageListener.get(key).onError(url);
                }
            }
        }
        return isDownloaded;


    }

    /**
     * Fetches url directly with no check of the connection type, then notifies matching listeners
     * as onPeer does.
     */
    public boolean onWifi(String url, String type) {
        String[] data = {};
        if (url != null) data = url.split("/");

        String currenturl = url;

        Log.e("image Loading", "OnWifi - " + currenturl);

        boolean isDownloaded = downloadImageBitmap(currenturl, type);

        Iterator<String> it = imageListener.keySet().iterator();
        if (isDownloaded) {

            while (it.hasNext()) {
                String key = it.next();
                if (key.toString().contains(url)) {

                    imageListener.get(key).onComplete(url);
                }
            }
        } else {
            while (it.hasNext()) {
                String key = it.next();
                if (key.toString().contains(url)) {

                    imageListener.get(key).onError(url);

                }
            }
        }
        return isDownloaded;


    }

    /**
     * Without a connected mobile network it returns false and calls no listener.
     */
    public boolean onMobileData(String url, String type) {
        String[] data = {};
        boolean isDownloaded = false;
        if (checkMobileDataConnect()) {
            if (url != null) data = url.split("/");

            Log.e("image Loading", "OnMobileData - " + url);


            isDownloaded = downloadImageBitmap(url, type);

            Iterator<String> it = imageListener.keySet().iterator();
            if (isDownloaded) {
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.toString().contains(url)) {

                        imageListener.get(key).onComplete(url);
                    }
                }
            } else {
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.toString().contains(url)) {

                        imageListener.get(key).onError(url);

                    }
                }
            }
        }
        return isDownloaded;


    }


    /**
     * The second argument is the image type, passed on to saveImage. An undecodable stream makes
     * decodeStream return null, so b.compress throws inside saveImage and the result is false. An
     * IOException while writing is caught inside saveImage and leaves the result true.
     */
    private boolean downloadImageBitmap(String imageUrl, String imagename) {
        boolean result = false;
        try {
            URL url = new URL(imageUrl);
            InputStream in = url.openStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            saveImage(TalvivikApplication.appContext, bmp, imageUrl, imagename);
            Log.e("image Loading", "bitmap url - " + imageUrl + "success - ");
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("image Loading", "bitmap url - " + imageUrl + "error - " + e.getMessage());

        }
        return result;

    }

    /**
     * No active network gives false; so does any network type other than TYPE_MOBILE, or one that
     * is not connected.
     */
    private boolean checkMobileDataConnect() {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) TalvivikApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetInfo.isConnected()) {
            result = true; // connected to Mobile Data
        }
        return result;
    }

    /**
     * Writes a quality-100 JPEG to the path DataUtil.getLocalMovieImagesString gives for the last
     * URL segment and type. An existing file there is overwritten, since createNewFile just
     * returns false for it. fileMap is updated only after the stream closes without error.
     */
    public void saveImage(Context context, Bitmap b, String imageUrl, String type) {
        String[] data = {};
        String filename = "";
        if (imageUrl != null) data = imageUrl.split("/");

        if (data.length > 1)
            filename = data[data.length - 1];
        DataUtil.getLocalMovieImages(filename, type);
        String savedpath = DataUtil.getLocalMovieImagesString(filename, type);
        File newimageFile = new File(savedpath);
        try {
            newimageFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(newimageFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            fileMap.put(imageUrl, newimageFile);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Called from onPostExecute after isRunning is cleared: it drops the finished URL and starts
     * the next one, portrait first.
     */
    public synchronized void next(ArrayList<String> remove) {
        remove(remove);
        if (!isRunning && downloadlist.size() > 0) {
            start(PORTRAIT);
        } else if (!isRunning && landscapelist.size() > 0) {
            start(LANDSCAPE);
        }

    }

    /**
     * Returns the portrait queue object itself, so the caller's changes affect later downloads.
     */
    public synchronized ArrayList<String> getAll() {
        if (downloadlist != null)
            return downloadlist;
        return new ArrayList<>();
    }

    public interface ImageListener {


        void onComplete(String imageUrl);

        void onError(String imageUrl);

    }

    /**
     * Remembers the URL and type it was given, so onPostExecute can tell next which URL finished.
     */
    static class AsyncTaskRunner extends AsyncTask<String[], Integer, Boolean> {

        private String currentkey;
        private String currentType;
        final ImageHelper imageHelper;

        AsyncTaskRunner(ImageHelper imageHelper) {
            this.imageHelper = imageHelper;
        }

        @Override
        protected Boolean doInBackground(String[]... strings) {
            Log.e("image Loading ", "");
            currentkey = strings[0][0];

            currentType = strings[0][1];
            // When no peer is connected, onPeer has already fetched url directly, so onWifi
            // fetches the same url again.
            if (imageHelper.onPeer(currentkey, currentType)) {
                return true;
            } else if (imageHelper.onWifi(currentkey, currentType)) {
                return true;
            } else if (imageHelper.onMobileData(currentkey, currentType))
                return true;

            return false;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The URL is removed whether or not the download succeeded, so a failed image is not
            // retried unless it is added again.
            imageHelper.isRunning = false;
            ArrayList<String> imagestring = new ArrayList<>();
            imagestring.add(currentkey);
            imageHelper.next(imagestring);
        }

        @Override
        protected void onPreExecute() {
            imageHelper.isRunning = true;
        }


    }

}
