/*
 * Keeps an ordered download queue of media ids as JSON in a KeyStore entry keyed "dpojo", and
 * starts the download of the item at its head. Most methods read the stored list, edit it and
 * write the whole list back. Readers go through getAll, which returns the list sorted by sequence.
 * add is the central path: it merges or removes items, renumbers sequences 0..n-1, can move the
 * first mobile-data item to the front, and saves. It then hands the queue to a single-thread
 * executor that begins the head download and resets the status of other items. start,
 * switchToMobileData, connection, remove and next adjust the stored list for the current network
 * and mostly end in add, directly or through start or connection.
 */
package com.talvivik.offline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.events.EventBus;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.backup.BackupJsonParser;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.downloader.Downloader;
import com.talvivik.offline.downloader.utils.Utils;
import com.talvivik.offline.json.DPojoJson;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.DownloadListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description : Helper class which manages the persisted download queue of movies/episodes
 */
public class DPojoHelper {

    /**
     * Shared instance, built lazily by getInstance on its first call.
     */
    private static DPojoHelper helper = null;
    /**
     * KeyStore key, also passed as the third KeyStore argument, under which the JSON queue is
     * saved.
     */
    public static final String DPOJO = "dpojo";
    /**
     * Single worker thread, so the queue-start tasks submitted by add run one at a time in
     * submission order.
     */
    private ExecutorService executorService;

    public DPojoHelper() {
        // getInstance reuses one helper, so all add calls share this one worker.
        executorService = Executors.newSingleThreadExecutor();
        Provider.getInstance().register(this);
    }

    /**
     * Returns the one shared helper; on first use this also creates its executor and registers it
     * with Provider.
     */
    public static DPojoHelper getInstance() {

        if (helper == null) {
            helper = new DPojoHelper();
        }

        return helper;
    }


    /**
     * Use for processing movie/episodes in download queue
     *
     * @param add    : true when movies/episodes are added newly otherwise false
     */
    public synchronized void add(ArrayList<DPojo> dPojos, boolean add) {

        // The whole update is skipped when the download notifier is not in the foreground,
        // Util.checkWifiConnect() reports false and Util.checkMobileDataConnect() reports true.
        // Nothing is read or saved in that case.
        if (!DownloadProgressNotifier.getInstance(TalvivikApplication.appContext).foreground) {

            if (!Util.checkWifiConnect()) {

                if (Util.checkMobileDataConnect()) {
                    return;
                }

            }

        }

        Log.e("dwnqueuestr", "inside add function - " + add);

        // This result list is saved in finally. It starts from the stored queue, so items not
        // named in dPojos keep their place.
        ArrayList<DPojo> pojoArrayList = new ArrayList<>();

        try {
            KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore(DPojoHelper.DPOJO);

            // With no stored queue, incoming items become the queue when adding. When add is false
            // nothing is kept, so an empty list is saved.
            if (keyStore == null) {


                for (DPojo dpojo : dPojos) {
                    if (add) {
                        // The incoming sequence is ignored and each new item gets the current list
                        // size, so items keep their argument order; for example, three items get
                        // 0, 1 and 2.
                        pojoArrayList.add(new DPojo(dpojo.getId(), pojoArrayList.size()));
                    }

                }

            } else {

                // Stored entries are copied into pojoArrayList, and dPojoArrayList stays
                // unmodified as the reference for id matching.
                ArrayList<DPojo> dPojoArrayList = DPojoJson.getObjectArray(keyStore.getValue());
                pojoArrayList.addAll(dPojoArrayList);

                for (DPojo dpojo : dPojos) {

                    boolean store = true;

                    if (dPojoArrayList != null) {
                        for (DPojo d : dPojoArrayList) {
                            // Ids match ignoring case. An id that is already stored is never
                            // appended again, and when removing, every copy of it is dropped from
                            // the result.
                            if (dpojo.getId().equalsIgnoreCase(d.getId())) {

                                if (!add) {

                                    Iterator<DPojo> iterator = pojoArrayList.iterator();

                                    while (iterator.hasNext()) {
                                        DPojo iteratorPojo = iterator.next();
                                        if (iteratorPojo.getId().equalsIgnoreCase(dpojo.getId())) {
                                            iterator.remove();
                                        }
                                    }

                                }

                                store = false;


                            }

                        }
                    }


                    if (store) {
                        if (add) {

                            Log.e("dwnqueue ", "Update Home when add is true ");

                            // A new id is appended at the end with sequence equal to the current
                            // size. Only a true download type flag, which marks a mobile-data
                            // item, is carried over.
                            DPojo dPojo = new DPojo(dpojo.getId(), pojoArrayList.size());
                            if (dpojo.getDownloadType()) {
                                dPojo.setDownloadType(true);
                            }

                            pojoArrayList.add(dPojo);

                        }

                    }
                }

            }

        } catch (Exception e) {
            // A failure while merging is only printed; the finally block still renumbers and saves
            // whatever was built so far.
            e.printStackTrace();

        } finally {

            // Of any ids that match ignoring case, only the first entry is kept.
            removeDuplicate(pojoArrayList);

            // The list is sorted by sequence and then renumbered 0..n-1, so gaps and negative
            // values disappear; for example, sequences -1, 2 and 5 become 0, 1 and 2.
            pojoArrayList = compare(pojoArrayList);

            int size = pojoArrayList.size();

            for (int a = 0; a < size; a++) {
                pojoArrayList.get(a).setSequence(a);
            }

            if (add) {

                // When adding over a connected mobile network, the first mobile-flagged item gets
                // sequence -1 and becomes the head after the re-sort and renumber. For example,
                // [A0, B1 mobile, C2] turns into [B, A, C], numbered 0, 1, 2.
                if (checkMobileDataConnect()) {

                    for (int a = 0; a < pojoArrayList.size(); a++) {

                        if (pojoArrayList.get(a).getDownloadType()) {

                            pojoArrayList.get(a).setSequence(-1);
                            break;
                        }

                    }

                    pojoArrayList = compare(pojoArrayList);

                    size = pojoArrayList.size();

                    for (int a = 0; a < size; a++) {
                        pojoArrayList.get(a).setSequence(a);
                    }


                }

            }

            // The whole queue overwrites the stored JSON, even when the queue is empty.
            String dpojo = DPojoJson.createJsonString(pojoArrayList);
            KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKeyStore(new KeyStore(DPOJO, dpojo, DPOJO));

            Log.e("dwnqueue ", "Inside finally of main exception ");


            // An empty queue starts no background work.
            if (pojoArrayList.size() > 0) {

                Log.e("dwnqueue ", "List is greater than 0");
                // The task captures this list, and compare sorts this same list in place.
                final ArrayList<DPojo> queue = pojoArrayList;


                // The task runs on the executor thread without holding this object's monitor.
                executorService.execute(new Runnable() {

                    public void run() {

                        try {

                            Log.e("dwnqueue ", "executer first thread");


                            // This is the first ShowHome post; a second one follows after the
                            // queue is processed.
                            Provider.getInstance().post(new ShowHome());


                        } catch (Exception e) {
                            e.printStackTrace();

                        } finally {

                            try {

                                Log.e("dwnqueue ", "executer finally");

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }


                            // The head-download and status work sits in finally, so it runs even
                            // if posting ShowHome throws.
                            ArrayList<DPojo> dPojos1 = compare(queue);

                            int size = dPojos1.size();

                            ArrayList<String> mozId = new ArrayList<>();

                            for (int a = 0; a < size; a++) {

                                // Index 0 is the head. Its download begins only when
                                // Util.checkWifiPeer() is false and a DownloadController instance
                                // exists.
                                if (a == 0) {
                                    try {

                                        boolean peer = Util.checkWifiPeer();

                                        if (!peer) {


                                            DownloadController download = DownloadController.getInstance();

                                            if (download != null) {

                                                if (dPojos1.size() > a && dPojos1.get(a).getId() != null) {

                                                    download.beginDownload(dPojos1.get(a).getId());

                                                }

                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {


                                    // Every later item whose stored status is 0 or below is
                                    // collected, so that all of them can be set to status 0 in one
                                    // update.
                                    MovieDatabase db = MovieDatabase.getInstance(TalvivikApplication.appContext);
                                    Result result = db.getMovieById(dPojos1.get(a).getId());

                                    if (result.getStatus() <= 0) {
                                        mozId.add(dPojos1.get(a).getId());
                                    }

                                }

                            }

                            // All collected ids are written in one batch, which is skipped when
                            // none qualified.
                            if (mozId.size() > 0) {
                                MovieDatabase db = MovieDatabase.getInstance(TalvivikApplication.appContext);
                                db.updateStatusForMovies(mozId, 0);

                            }

                            try {

                                // The list refresh and the final ShowHome post share one try, so a
                                // failed refresh also skips the post.
                                DownloadListFragment.getInstance().refresh();

                                Log.e("Update ", "Home From Here from ADD ");

                                Provider.getInstance().post(new ShowHome());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });


            }


        }
    }


    /**
     * Removes, in place, later entries whose id equals an earlier one ignoring case, keeping the
     * first occurrence and the order. Null or single-item lists come back unchanged, and the same
     * list is returned.
     */
    public ArrayList<DPojo> removeDuplicate(ArrayList<DPojo> dPojos) {

        if (dPojos != null && dPojos.size() > 1) {


            int size = dPojos.size();

            for (int a = 0; a < size; a++) {

                for (int b = a + 1; b < size; b++) {

                    if (dPojos.get(a).getId().equalsIgnoreCase(dPojos.get(b).getId())) {

                        // After removing index b, the next element shifts into b, so b is stepped
                        // back and the bound shrunk to check that slot again; for example, [x, X,
                        // X, y] ends as [x, y].
                        dPojos.remove(b);
                        size--;
                        b--;

                    }

                }

            }

        }

        return dPojos;

    }


    /**
     * Sorts the list in place by ascending sequence and returns it. Collections.sort is stable, so
     * equal sequences keep their current order. A null argument yields a new empty list.
     */
    public ArrayList<DPojo> compare(ArrayList<DPojo> list) {

        if (list != null) {

            if (list.size() > 1) {


                Collections.sort(list, new Comparator<DPojo>() {
                    @Override
                    public int compare(DPojo lhs, DPojo rhs) {
                        return lhs.getSequence() - rhs.getSequence();
                    }
                });


            }

        } else {
            list = new ArrayList<>();
        }

        return list;

    }


    /**
     * Returns true if any network reported by ConnectivityManager is of mobile type and connected,
     * whether or not Wi-Fi is also up.
     */
    private boolean checkMobileDataConnect() {

        boolean mobile = false;

        ConnectivityManager cm = (ConnectivityManager) TalvivikApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (int a = 0; a < netInfo.length; a++) {

            if (netInfo[a] != null) {

                if (netInfo[a].getType() == ConnectivityManager.TYPE_MOBILE && netInfo[a].isConnected()) {
                    mobile = true;
                    break;
                }

            }

        }

        return mobile;

    }


    /**
     * Switch current download queue movies to mobile data
     */
    public synchronized void switchToMobileData() {


        // Every stored entry is marked for mobile data, the list is saved, and then start rebuilds
        // the queue. Any exception, including one from an absent stored queue, is printed and
        // start is skipped.
        ArrayList<DPojo> list = new ArrayList<>();

        KeyStore keyStore = null;

        try {

            keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore(DPojoHelper.DPOJO);

            ArrayList<DPojo> dPojos = DPojoJson.getObjectArray(keyStore.getValue());

            for (DPojo pojo : dPojos) {
                pojo.setDownloadType(true);
            }

            list.addAll(dPojos);

            String data = DPojoJson.createJsonString(list);

            KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKeyStore(new KeyStore(DPOJO, data, DPOJO));


            start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Use for adding pending movies to the download queue and starting it
     */
    public synchronized void start() {


        // This list stays empty unless a network is available and Wi-Fi is connected, so pending
        // movies are enqueued only over Wi-Fi.
        ArrayList<Result> movies = new ArrayList<>();

        if (NetworkChangeReceiver.isNetworkAvailable(TalvivikApplication.appContext) &&
                NetworkChangeReceiver.isWifiConnected(TalvivikApplication.appContext)) {

            movies = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesByStatus(Result.GET_LATER_AVAILABLE);

        }

        MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesByStatus(Result.STORAGE);

        ArrayList<DPojo> inDownload = new ArrayList<>();

        ArrayList<DPojo> list = getAll();

        if (movies != null && movies.size() > 0) {

            for (Result result : movies) {

                // For each pending movie, one candidate is added per queue entry with a different
                // id, so a movie can appear several times here, even when already queued. add then
                // drops ids already stored, replaces the -1 sequence and merges the copies.
                if (list.size() > 0) {

                    for (DPojo pojo : list) {

                        if (!pojo.getId().equalsIgnoreCase(result.getMediaId())) {
                            inDownload.add(new DPojo(result.getMediaId(), -1));
                        }

                    }


                } else {
                    inDownload.add(new DPojo(result.getMediaId(), -1));
                }

            }

        }

        // add is called even when nothing is new, so the stored queue is re-sorted and saved, and
        // the head-download task runs again whenever the queue is non-empty, unless add returns
        // early.
        add(inDownload, true);

    }


    /**
     * Use for cancelling the chunk downloads of the item at the head of the download queue
     */
    public synchronized void cancelExistingDownload() {

        ArrayList<DPojo> dPojos = getAll();
        String str = "";

        try {

            // Only the head item is cancelled; its chunk count is read from the movie database as
            // a string.
            if (dPojos.size() != 0) {
                str = dPojos.get(0).getId();
                MovieDatabase database = MovieDatabase.getInstance(TalvivikApplication.appContext);
                String count = database.getMovieById(str).getMediaChunkCount();

                // Chunks are named id_index.mp4 for each index from 0 to count-1, and each name is
                // passed three times to build the downloader id; a count of "3" cancels id_0.mp4,
                // id_1.mp4 and id_2.mp4. A non-numeric count throws and is only printed.
                for (int a = 0; a < Integer.valueOf(count); a++) {
                    Downloader.cancel(Utils.getUniqueId(str + "_" + a + ".mp4", str + "_" + a + ".mp4", str + "_" + a + ".mp4"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * use for updating the download queue for the current connection type
     *
     * @param connect : false resets mobile data items, true moves the first mobile data item to the front
     */
    public synchronized void connection(boolean connect) {

        Log.e("Connection ", "DPOJO++++ " + connect);

        // Leaving mobile data clears every mobile flag and saves before start rebuilds the queue.
        // The save happens even if no flag changed.
        if (!connect) {

            ArrayList<DPojo> dPojos = getAll();

            for(int a=0;a<dPojos.size();a++){

                if(dPojos.get(a).getDownloadType()){
                    dPojos.get(a).setDownloadType(false);

                }

            }

            String value = DPojoJson.createJsonString(dPojos);
            KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKeyStore(new KeyStore(DPOJO, value, DPOJO));

            start();

        } else {

            boolean mobileTrue = false;

            ArrayList<DPojo> dPojos = getAll();

            for(int a=0;a<dPojos.size();a++){

                // Only the first flagged entry in sorted order gets sequence -1; start then calls
                // add, whose sort and renumber move that entry to the head. Nothing is saved or
                // started when no entry is flagged.
                if(dPojos.get(a).getDownloadType()){

                    dPojos.get(a).setSequence(-1);

                    mobileTrue = true;
                    break;
                }

            }

            if (mobileTrue) {

                String value = DPojoJson.createJsonString(dPojos);
                KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKeyStore(new KeyStore(DPOJO, value, DPOJO));
                start();

            }

        }

    }


    public synchronized int getTotalCount() {
        // The count is 0 when nothing is stored.
        ArrayList<DPojo> dPojos = getAll();
        return dPojos.size();
    }

    /**
     * Counts the stored entries that are flagged for mobile data.
     */
    public synchronized  int getMobileDataCount() {

        int mobileCount = 0;

        ArrayList<DPojo> dPojos = getAll();

        for(int a=0;a<dPojos.size();a++){

            if(dPojos.get(a).getDownloadType()){
                mobileCount++;
            }

        }

        return mobileCount;

    }


     /**
      * Not synchronized. Reads the stored list unsorted and returns the flag of the first entry
      * whose id matches ignoring case. Returns false when the id is absent or nothing is stored.
      */
     public  boolean getDownloadType(String id){

        KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore(DPOJO);

        if (keyStore != null) {

            ArrayList<DPojo> dPojos = DPojoJson.getObjectArray(keyStore.getValue());

            for(DPojo pojo : dPojos){


                if(id.equalsIgnoreCase(pojo.getId())){

                    return pojo.getDownloadType();

                }

            }

        }

        return false;

    }

    /**
     * use for getting current download queue list
     */
    public synchronized ArrayList<DPojo> getAll() {

        // Returns a new list parsed from storage and sorted by sequence, or an empty list when
        // nothing is stored. If the parse yields null, compare substitutes an empty list.
        ArrayList<DPojo> dPojos = new ArrayList<>();

        KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore(DPojoHelper.DPOJO);

        if (keyStore != null) {

            dPojos = DPojoJson.getObjectArray(keyStore.getValue());
            dPojos = compare(dPojos);

        }

        return dPojos;

    }


    /**
     * used for removing the given items from downloader
     */
    public synchronized void remove(ArrayList<DPojo> dPojos) {

        for (DPojo dPojo : dPojos) {

            try {

                // Cleanup for each item comes first: the KeyStore entry keyed "d" plus the id is
                // deleted if present, with errors ignored, and the controller then removes the
                // video.
                KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore("d" + dPojo.getId());

                if (keyStore != null) {
                    KeyStoreManager.getInstance(TalvivikApplication.appContext).deleteKeyStore("d" + dPojo.getId());
                }

            } catch (Exception e) {

            }

            DownloadController download = DownloadController.getInstance();
            download.removeVideo(dPojo.getId());


        }

        // Removal depends on the network. On Wi-Fi, add with false removes the items and restarts
        // the head. On mobile data, they are removed here and connection(true) promotes the first
        // mobile-flagged item. Offline, they are only removed and saved.
        if (NetworkChangeReceiver.isNetworkAvailable(TalvivikApplication.appContext) &&
                NetworkChangeReceiver.isWifiConnected(TalvivikApplication.appContext)) {

            add(dPojos, false);

        } else if (NetworkChangeReceiver.isNetworkAvailable(TalvivikApplication.appContext) && NetworkChangeReceiver.isMobileConnected(TalvivikApplication.appContext)) {

            ArrayList<DPojo> list = new ArrayList<>();

            KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore(DPOJO);

            if (keyStore != null) {

                ArrayList<DPojo> dPojos1 = DPojoJson.getObjectArray(keyStore.getValue());
                list.addAll(dPojos1);

                for (DPojo pojo : dPojos) {

                    for (DPojo dPojo1 : dPojos1) {
                        // Every copy of a matching id is removed from list, while dPojos1 stays
                        // untouched, so iterating over it is unaffected.
                        if (pojo.getId().equalsIgnoreCase(dPojo1.getId())) {

                            Iterator<DPojo> iterator = list.iterator();

                            while (iterator.hasNext()) {
                                DPojo i = iterator.next();

                                if (i.getId().equalsIgnoreCase(pojo.getId())) {
                                    iterator.remove();
                                }

                            }

                        }
                    }

                }

                String data = DPojoJson.createJsonString(list);

                KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKeyStore(new KeyStore(DPOJO, data, DPOJO));


                connection(true);

            }

        } else {


            ArrayList<DPojo> list = new ArrayList<>();

            KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore(DPOJO);

            if (keyStore != null) {

                ArrayList<DPojo> dPojos1 = DPojoJson.getObjectArray(keyStore.getValue());

                list.addAll(dPojos1);

                for (DPojo pojo : dPojos) {

                    for (DPojo dPojo1 : dPojos1) {
                        if (pojo.getId().equalsIgnoreCase(dPojo1.getId())) {


                            Iterator<DPojo> iterator = list.iterator();

                            while (iterator.hasNext()) {
                                DPojo i = iterator.next();

                                if (i.getId().equalsIgnoreCase(pojo.getId())) {
                                    iterator.remove();
                                }

                            }


                        }
                    }

                }

                String data = DPojoJson.createJsonString(list);

                KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKeyStore(new KeyStore(DPOJO, data, DPOJO));

            }

        }

        // When the queue is empty afterwards, the download notification is handled with "OnRemove"
        // and a hide action is posted on the EventBus.
        ArrayList<DPojo> list = getAll();

        if(list.size()<=0){

            DownloadProgressNotifier.getInstance(Util.NotificationContext).handleNotification("OnRemove");

            BackupJsonParser jsonParser = new BackupJsonParser();
            jsonParser.setAction(Util.DownloadHide);

            EventBus.getInstance().post(jsonParser);

        }


    }


    /**
     * used for checking movie/episodes are in download queue or not
     *
     * @return true if item is present in download queue otherwise false
     */
    public synchronized boolean isOnDownloadList(ArrayList<DPojo> list) {

        // Returns true if any given id matches any queued id ignoring case, and false for an empty
        // queue. Exceptions, such as one from a null id, are printed and the value found so far is
        // returned.
        ArrayList<DPojo> dPojos = getAll();
        boolean show = false;

        try {

            if (dPojos.size() != 0) {

                for (DPojo dpojo : list) {

                    for (DPojo pojo : dPojos) {
                        if (dpojo.getId().equalsIgnoreCase(pojo.getId())) {
                            show = true;
                        }
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    /**
     * used for checking whether the item at the head of the download queue is one of the given
     * movie/episodes
     */

    public synchronized boolean isDownloading(ArrayList<DPojo> list) {

        // Only the head of the sorted queue is compared with each given id.
        ArrayList<DPojo> dPojos = getAll();
        boolean show = false;

        try {

            if (dPojos.size() != 0) {
                for (int a = 0; a < list.size(); a++) {
                    if (dPojos.get(0).getId().equalsIgnoreCase(list.get(a).getId())) {
                        show = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }


    /**
     * used for removing the given movie/episodes from the download queue and continuing with the next one
     */


    public synchronized void next(ArrayList<DPojo> dPojos) {


        // Removes the given items from the queue the same way as remove, but without deleting
        // per-item data or hiding the notification. With no network, nothing changes.
        if (NetworkChangeReceiver.isNetworkAvailable(TalvivikApplication.appContext) &&
                NetworkChangeReceiver.isWifiConnected(TalvivikApplication.appContext)) {

            add(dPojos, false);

        } else if (NetworkChangeReceiver.isNetworkAvailable(TalvivikApplication.appContext) && NetworkChangeReceiver.isMobileConnected(TalvivikApplication.appContext)) {

            ArrayList<DPojo> list = new ArrayList<>();

            KeyStore keyStore = KeyStoreManager.getInstance(TalvivikApplication.appContext).getKeyStore(DPojoHelper.DPOJO);
            ArrayList<DPojo> dPojos1 = DPojoJson.getObjectArray(keyStore.getValue());
            list.addAll(dPojos1);

            for (DPojo pojo : dPojos) {

                for (DPojo dPojo1 : dPojos1) {
                    if (pojo.getId().equalsIgnoreCase(dPojo1.getId())) {

                        Iterator<DPojo> iterator = list.iterator();

                        while (iterator.hasNext()) {
                            DPojo i = iterator.next();

                            if (i.getId().equalsIgnoreCase(pojo.getId())) {
                                iterator.remove();
                            }

                        }


                    }
                }

            }

            String data = DPojoJson.createJsonString(list);

            KeyStoreManager.getInstance(TalvivikApplication.appContext).saveKeyStore(new KeyStore(DPOJO, data, DPOJO));

            // Promotes the first mobile-flagged item and restarts the queue, if such an item
            // exists.
            connection(true);
        }

    }


}
