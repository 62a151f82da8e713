/*
 * Static helpers that pick and create the app's storage folders, measure free space, list local
 * mp4 files as Ready items, format byte counts and durations, save loaded images to disk and copy
 * the installed package file. The public static path fields are shared state:
 * setExternalDataStorage fills rootPath, datapath and internaldatapath, and
 * setExternalImageStorage, generateApk, clearDecryptedFiles, getReady and getVideos build on those
 * values. So setExternalDataStorage has to run before them, or they work on paths derived from
 * empty strings. In the same way, getSize fills the free-space counters in Util that getFreeSpace,
 * isFreeSpaceAvail and freeCombineSpace read, so it must run before those checks.
 */
package com.talvivik.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.json.MultipleThreadsJson;
import com.talvivik.offline.core.model.MultipleThreads;
import com.talvivik.offline.core.wifi.WifiUtils;
import com.talvivik.offline.json.ReadyJson;
import com.talvivik.offline.model.Ready;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataUtil {
    /**
     * Only read here: setLibrary logs its size and getLibrary returns it as is, so it can be null.
     */
    private static ArrayList<Result> lib;
    /**
     * Empty until the storage setup methods assign them; getter-style methods concatenate them as
     * they are.
     */
    public static String rootPath = "", datapath = "", imagepath = "", landscapeImagePath = "",
            portraitImagePath = "",
            usbdatapath = "", apkpath = "";
    public static final int SENDER_SCREEN = 1;
    public static final int PLAYER_SCREEN = 2;
    public static String internalRootPath = "";
    /**
     * DCRFLDR is a relative path of nested folders. It is created under each data folder by
     * setExternalDataStorage and emptied by clearDecryptedFiles.
     */
    public static String internaldatapath = "", senderInternalDir = "", senderExternalDir = "",
            senderUSBDir = "", DCRFLDR = ".naatsenic/.a/.z/.r/.x/.e/.w/.p/.o/.f",
            DCRIMGFLDR = ".res";
    public static final String STORAGE_LOCATION = "storage_location";
    public static final String STORAGE_LOCATION_SDCARD = "sdcard";

    /**
     * True only when setExternalDataStorage picked the second storage entry and found no
     * talvivik.usb marker file there. Otherwise it is reset to false on every call.
     */
    public static boolean IS_SDCARD = false;
    public static boolean supporterMode = false;


    /**
     * Deletes only the plain files directly inside the DCRFLDR folder under datapath and leaves
     * subfolders alone. Any exception, such as listFiles returning null, is swallowed, so a failed
     * cleanup is silent.
     */
    public static void clearDecryptedFiles() {

        File filename = new File(datapath, DCRFLDR);
        try {
            if (filename.exists()) {
                for (File file : filename.listFiles()) {
                    if(file.isFile()){
                        file.delete();
                    }

                }
            }
        } catch (Exception e) {
        }

    }

    public static void delete() {
    }

    /**
     * Compares the combined free count, which getSize computes, with Util.defaultChunkSize. With
     * 500 MB free and a 100 MB chunk it returns true. An exception also yields true, so callers
     * never get false from an error.
     */
    public static boolean freeCombineSpace() {
        try {
            Log.e("freeCombineSpace ", " "+ Util.commonFreeCount +" ... "+ Util.defaultChunkSize);
            if (Util.commonFreeCount > Util.defaultChunkSize) {
                Log.e("freeCombineSpace ", " true ");
                return true;
            }else{
                Log.e("freeCombineSpace ", " false ");
                return false;
            }
        }catch (Exception e){
            Log.e("freeCombineSpace ", " exception true ");
            e.printStackTrace();
        }

        return true;
    }

        /**
         * Free space on the device data partition is available blocks times block size. It must
         * exceed 1073741824 bytes (1 GiB); for example, 200000 blocks of 4096 bytes is about 819
         * MB, which gives false. If StatFs throws, the method returns true.
         */
        public static boolean freespace() {
        try {

            // Get memory
            File path = Environment.getDataDirectory();

            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            int availableBlocks = stat.getAvailableBlocks();

            long availableSize = availableBlocks * blockSize;
            if (availableSize > 1073741824) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sets apkpath once, to rootPath/cinestaanoffline/apk, and creates the folder. It then hands
     * the file work to a new single-thread executor, so it returns before any copy has happened.
     */
    public static void generateApk() {
        if(apkpath.length()==0) {
            File apk = new File(rootPath + "/cinestaanoffline", "apk");
            apkpath = apk.getAbsolutePath();
            if (!apk.exists()) {
                if (apk.mkdirs()) {
                    System.out.println("Apk Folder Created");
                }
            }
        }

        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // execute the command
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    Log.i("TAG", "currentapiVersion " + currentapiVersion);
                    // Below API 21 the package file sits directly in /data/app as
                    // com.talvivik.offline-N.apk. From 21 on it is base.apk inside a
                    // com.talvivik.offline-N folder, so each branch uses its own path pattern.
                    if (currentapiVersion < 21) {
                        // Tries suffixes 1 to 5 and deletes any file that exists. The first
                        // exception ends the loop.
                        for (int i = 1; i < 6; i++) {
                            try {
                                File file1 = new File("/data/app/com.talvivik.offline-" + i + ".apk");
                                if (file1.exists()) {
                                    file1.delete();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        try {
                            String[] commands = {"adb", "shell", "pm", "path", "com.talvivik.offline"};
                            // waitFor blocks this worker thread until the external command ends,
                            // so the later cp starts only after it.
                            Runtime.getRuntime().exec(commands).waitFor();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // Copies the -1 package file into the apk folder as
                            // cinestaanoffline.apk. A failure is only printed.
                            String[] command = {"cp", "/data/app/com.talvivik.offline-1.apk", apkpath + "/cinestaanoffline.apk"};
                            Runtime.getRuntime().exec(command).waitFor();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        String[] command = {"cp", "/data/app/com.talvivik.offline-1/base.apk", apkpath + "/cinestaanoffline.apk"};
                        for (int i = 1; i < 6; i++) {
                            try {
                                File file1 = new File("/data/app/com.talvivik.offline-" + i + "/base.apk");
                                if (file1.exists()) {
                                    file1.delete();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }


                        try {
                            String[] commands = {"adb", "shell", "pm", "path", "com.talvivik.offline"};
                            Runtime.getRuntime().exec(commands).waitFor();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Unlike the older branch, this copy has no inner try. An IOException or
                        // InterruptedException here reaches the outer catch.
                        Runtime.getRuntime().exec(command).waitFor();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Clears datapath, rootPath, the saved storage location key and IS_SDCARD first, so earlier
     * choices never carry over. It then picks a root from getRemovableStorage. A null array gives
     * -1 and falls back to the data directory. One entry, or two entries with either one null,
     * gives 0 and uses entry 0. Two non-null entries give 1 and use entry 1. Under the chosen root
     * it creates cinestaanoffline/data and the DCRFLDR folder inside it. The method is
     * synchronized because it rewrites shared static paths.
     */
    public static synchronized void setExternalDataStorage(boolean isinternalsharing) {
        File[] files = DataUtil.getRemovableStorage();

        Log.e("rootsize  ", "data .." + files.length);
        datapath = "";
        rootPath = "";

        KeyStoreManager.getInstance(TalvivikApplication.appContext).remove(DataUtil.STORAGE_LOCATION);

        IS_SDCARD = false;

        // When the flag is false, rootPath and datapath stay empty; only the internal paths below
        // are set.
        if (isinternalsharing) {
            int sdCorrectCount = -1;
            if (files != null) {
                if (files.length == 1) {
                    sdCorrectCount = 0;
                } else if (files.length > 1) {
                    if (files[0] != null && files[1] != null) {
                        sdCorrectCount = 1;
                    } else {
                        sdCorrectCount = 0;
                    }
                }
            }


            // This fallback builds paths under Environment.getDataDirectory, not under an external
            // files folder.
            if (sdCorrectCount == -1) {
                rootPath = Environment.getDataDirectory().getAbsolutePath();
                File libFile = new File(rootPath + "/cinestaanoffline", "data");
                datapath = libFile.getAbsolutePath();
                if (!libFile.exists()) {
                    libFile.mkdirs();
                }

                File dcrfldr = new File(rootPath + "/cinestaanoffline/data", DataUtil.DCRFLDR);
                if (!dcrfldr.exists()) {
                    dcrfldr.mkdirs();
                }
            } else if (sdCorrectCount == 0) {

                // An entry that is missing, not a folder or not writable leaves rootPath and
                // datapath empty.
                if (files[0] != null) {
                    if (files[0].exists()
                            && files[0].isDirectory() && files[0].canWrite()) {
                        android.util.Log.d("Path", "path - " + files[0].getAbsolutePath());
                        rootPath = files[0].getAbsolutePath();
                        File libFile = new File(rootPath + "/cinestaanoffline");
                        if (!libFile.exists()) {
                            libFile.mkdirs();
                        }

                        File libFile1 = new File(libFile.getAbsolutePath() + "/data");
                        if (!libFile1.exists()) {
                            libFile1.mkdirs();
                        }
                        datapath = libFile1.getAbsolutePath();
                        File dcrfldr = new File(libFile1.getAbsolutePath(), DataUtil.DCRFLDR);
                        if (!dcrfldr.exists()) {
                            dcrfldr.mkdirs();
                        }
                    }
                }
            } else if (sdCorrectCount == 1) {

                if (files[1] != null) {
                    if (files[1].exists()
                            && files[1].isDirectory() && files[1].canWrite()) {
                        android.util.Log.d("Path", "path - " + files[1].getAbsolutePath());
                        rootPath = files[1].getAbsolutePath();
                        File libFile = new File(rootPath + "/cinestaanoffline");
                        if (!libFile.exists()) {
                            libFile.mkdirs();
                        }

                        File libFile1 = new File(libFile.getAbsolutePath() + "/data");
                        if (!libFile1.exists()) {
                            libFile1.mkdirs();
                        }

                        File dcrfldr = new File(libFile1.getAbsolutePath(), DataUtil.DCRFLDR);
                        if (!dcrfldr.exists()) {
                            dcrfldr.mkdirs();
                        }

                        // the card is used as SD card storage unless it carries the USB marker file
                        File check = new File(rootPath, "talvivik.usb");
                        if (check.exists()) {
                            IS_SDCARD = false;
                        } else {
                            IS_SDCARD = true;
                            datapath = libFile1.getAbsolutePath();
                            KeyStoreManager.getInstance(TalvivikApplication.appContext).save(new KeyStore(DataUtil.STORAGE_LOCATION, DataUtil.STORAGE_LOCATION_SDCARD, DataUtil.STORAGE_LOCATION));
                        }
                    }
                }
            }
        }

        // Always indexes entry 0, whatever branch ran above, and sets internalRootPath and
        // internaldatapath from it. This happens regardless of isinternalsharing.
        if (files[0] != null) {
            if (files[0].exists() && files[0].isDirectory() && files[0].canWrite()) {
                android.util.Log.d("Path", "path - " + files[0].getAbsolutePath());
                internalRootPath = files[0].getAbsolutePath();
                File libFile = new File(internalRootPath + "/cinestaanoffline");
                if (!libFile.exists()) {
                    libFile.mkdirs();
                }

                File libFile1 = new File(libFile.getAbsolutePath() + "/data");
                if (!libFile1.exists()) {
                    libFile1.mkdirs();
                }

                DataUtil.internaldatapath = libFile1.getAbsolutePath();
                File dcrfldr = new File(libFile1.getAbsolutePath(), DataUtil.DCRFLDR);
                if (!dcrfldr.exists()) {
                    dcrfldr.mkdirs();
                }


            }
        }


    }


    /**
     * Only logs the current library size, 0 when lib is null; context and read are not used.
     */
    public static void setLibrary(Context context, int read) {
        Log.e("libsize: ", (lib == null ? 0 : lib.size()) + "");
    }


    /**
     * Reads everything that is available in the stream into a string.
     *
     * @param context
     * @param is
     * @return
     */
    public static String readFromFile(Context context, InputStream is) {

        // Sizes the buffer from available() and does a single read. The result holds whatever that
        // one read returned, decoded with the platform default charset. The stream is closed here,
        // and any exception yields an empty string.
        String ret = "";

        try {
            InputStream inputStream = is;

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            ret = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static ArrayList<Result> getLibrary() {

        return lib;
    }

    /**
     * Builds res, res/p and res/l under rootPath/cinestaanoffline, so rootPath must already be
     * set. The portrait and landscape folders feed getLocalMovieImages and
     * getLocalMovieImagesString.
     */
    public static void setExternalImageStorage(boolean isUSB) {
        File libFile = new File(rootPath + "/cinestaanoffline", "res");
        imagepath = libFile.getAbsolutePath();
        if (!libFile.exists()) {
            libFile.mkdirs();
        }
        File libFile1 = new File(libFile.getAbsolutePath(), "p");
        if (!libFile1.exists()) {
            libFile1.mkdirs();
        }

        portraitImagePath = libFile1.getAbsolutePath();

        File libFile2 = new File(libFile.getAbsolutePath(), "l");
        if (!libFile2.exists()) {
            libFile2.mkdirs();
        }
        landscapeImagePath = libFile2.getAbsolutePath();
    }

    /**
     * Any orientation containing "portrait" uses the portrait folder; every other value uses the
     * landscape folder. Returns null when the file does not exist or when orientation is null,
     * since the resulting exception is caught.
     */
    public static File getLocalMovieImages(String file_url, String orientation) {
        try {
            if (orientation.contains("portrait") || orientation.equalsIgnoreCase("portrait")) {

                File fl = new File(portraitImagePath + "/" + file_url);
                if (fl.exists()) {
                    return fl;
                }
            } else {
                File fl = new File(landscapeImagePath + "/" + file_url);
                if (fl.exists()) {
                    return fl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Builds the same path as getLocalMovieImages but does not check that the file exists.
     */
    public static String getLocalMovieImagesString(String file_url, String orientation) {
        try {
            if (orientation.contains("portrait") || orientation.equalsIgnoreCase("portrait")) {


                return (portraitImagePath + "/" + file_url);

            } else {
                return (landscapeImagePath + "/" + file_url);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Collects absolute paths of files directly in datapath whose path contains ".mp4" anywhere.
     * If the folder is missing it is created and the list comes back empty.
     */
    private static ArrayList<String> getVideoFileNames() {
        ArrayList<String> myData = new ArrayList<String>();


        File yourDir = new File(datapath);
        if (!yourDir.exists()) {
            if (yourDir.mkdirs()) {
                System.out.println("New Folder Created");
            }
        } else {
            Log.e("TAG", "yourDir.getAbsolutePath()" + yourDir.getAbsolutePath());
            if (yourDir.listFiles() != null) {
                for (File f : yourDir.listFiles()) {
                    if (f.isFile()) {

                        Log.e("TAG", "f.getAbsolutePath()" + f.getAbsolutePath());
                        Log.e("TAG", "f.getPath()" + f.getPath());
                        Log.e("TAG", "f.getName()" + f.getName());
                        if (f.getAbsolutePath().indexOf(".mp4") >= 0) {
                            myData.add(f.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return myData;
    }

    /**
     * Reads the content at datapath as text and parses it with MultipleThreadsJson. Each item's
     * segment is passed through RvXml.cinString with that object's getKey and getIv, and the
     * result is parsed with ReadyJson. Only the first Ready of each parsed list is kept. Text of
     * two characters or fewer, a missing path (which is then created) or any exception gives null
     * instead of a list.
     */
    public static ArrayList<Ready> getVideos() {
        try {
            RvXml xml = new RvXml();
            File yourDirSegment = new File(DataUtil.datapath);
            if (yourDirSegment.exists()) {

                FileInputStream fIn = new FileInputStream(yourDirSegment);
                BufferedReader myReader = new BufferedReader(
                        new InputStreamReader(fIn));
                String aDataRow = "";
                StringBuilder aBuffer = new StringBuilder();
                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer.append(aDataRow + "\n");
                }
                myReader.close();
                if (aBuffer.toString().length() > 2) {
                    ArrayList<Ready> kids = new ArrayList<Ready>();
                    ArrayList<MultipleThreads> items = (ArrayList<MultipleThreads>) MultipleThreadsJson
                            .getObjectArray(aBuffer.toString());
                    RvXml rvxml = new RvXml();
                    if (items != null) {
                        for (MultipleThreads item : items) {
                            String segment = item.getSegment();
                            String jsonStr = "";
                            jsonStr = rvxml.cinString(rvxml.getKey(), rvxml.getIv(), segment);

                            if (jsonStr.length() > 2) {
                                ArrayList<Ready> ready = (ArrayList<Ready>) ReadyJson.getObjectArray(jsonStr);
                                if (ready != null && ready.size() > 0) {
                                    kids.add(ready.get(0));
                                }
                            }
                        }
                    }
                    return kids;

                } else {
                    return null;
                }
            } else {
                yourDirSegment.mkdirs();

            }

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Lists files directly in datapath and turns each path containing ".mp4" into a Ready with its
     * file length. It never returns null: a missing folder or an error gives an empty list.
     */
    public static ArrayList<Ready> getReady() {
        ArrayList<Ready> items = new ArrayList<Ready>();
        try {

            File yourDirSegment = new File(DataUtil.datapath);
            if (!yourDirSegment.exists()) {
                if (yourDirSegment.mkdirs()) {
                    System.out.println("New Folder Created");
                }
            } else {
                Log.e("TAG", "yourDir.getAbsolutePath()" + yourDirSegment.getAbsolutePath());
                if (yourDirSegment.listFiles() != null) {

                    for (File f : yourDirSegment.listFiles()) {
                        if (f.isFile()) {
                            Log.e("TAG", "f.getAbsolutePath()" + f.getAbsolutePath());
                            Log.e("TAG", "f.getPath()" + f.getPath());
                            Log.e("TAG", "f.getName()" + f.getName());
                            String path = f.getAbsolutePath();

                            // Takes the file name from the second element of WifiUtils.getPath.
                            String filename = WifiUtils.getPath(path)[1];
                            String movie_name_exhibit = "";
                            // A name with an underscore after its first character gets spaces and
                            // the .mp4 part stripped, so My_Movie.mp4 becomes "My Movie". Other
                            // names are kept unchanged as the display name.
                            if(filename.indexOf("_")>0) {
                                movie_name_exhibit = filename.replaceAll("_", " ").replaceAll(".mp4", "");
                            }else{
                                movie_name_exhibit = filename;
                            }
                            if (f.getAbsolutePath().indexOf(".mp4") >= 0) {
                                Ready atom = new Ready(movie_name_exhibit, "", f.getAbsolutePath(), filename, f.length());
                                items.add(atom);
                            }

                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        return items;

    }

    /**
     * Builds Ready items from getVideoFileNames with size 0. Only names whose last path segment
     * has an underscore after its first character are added, so Movie.mp4 is skipped. The display
     * name keeps its extension: My_Movie.mp4 becomes "My Movie.mp4".
     */
    public static ArrayList<Ready> generateMockMoviesOldProcess() {

        ArrayList<String> locals = new ArrayList<String>();
        locals = getVideoFileNames();

        ArrayList<Ready> mockMovie = new ArrayList<Ready>();
        for (int i = 0; i < locals.size(); i++) {
            Log.e("TAG", "" + locals.get(i));

            String[] stringArray = locals.get(i).split("/");
            if (stringArray.length > 1) {
                // Default file label is the last segment with ".mp4" appended. It is replaced by
                // the second part of WifiUtils.getPath when that call returns exactly two parts.
                String movie_name_exhibit = stringArray[stringArray.length - 1] + ".mp4";
                String[] pathParts = WifiUtils.getPath(locals.get(i));
                if (pathParts.length == 2) {
                    movie_name_exhibit = pathParts[1];
                }
                if (stringArray[stringArray.length - 1].indexOf("_") > 0)
                    mockMovie.add(new Ready(stringArray[stringArray.length - 1].replaceAll("_", " "), "", locals.get(i), movie_name_exhibit, 0));
            }


        }
        return mockMovie;
    }

    /**
     * The unit index is floor(log10(size) / log10(1024)). For example, 1536 gives index 1, so
     * 1536/1024 formats as "1.5 kb". Sizes of 0 or less return "0".
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"b", "kb", "mb", "gb", "tb"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Uses File.getFreeSpace, which reports 0 for a path that does not exist.
     */
    public static long getMemorySize(String file) {
        File path = new File(file);
        long avaliable = path.getFreeSpace();
        return avaliable;
    }

    public static long getFreeSpace() {
        return Util.commonFreeCount;
    }

    /**
     * True only when the cached combined free count is above 100 MiB, 104857600 bytes.
     */
    public static boolean isFreeSpaceAvail() {
        long sz = getFreeSpace();
        if (sz > 100 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * The exponent is floor(ln(bytes) / ln(1024)) and picks the prefix letter at exponent minus 1.
     * For example, 1536 gives exponent 1, prefix k and "1.5 kb". Values below 1024 are shown as
     * raw bytes, such as "900 b".
     */
    public static String getHumanReadableByteCount(long bytes) {
        long int_b = 1024;

        if (bytes < int_b) return bytes + " b";

        int exp = (int) (Math.log(bytes) / Math.log(int_b));
        String pre = String.valueOf(("kmgtpe").charAt(exp - 1));

        return String.format("%.1f %sb", (bytes / Math.pow(int_b, exp)), pre);

    }

    /**
     * Same exponent rule as getHumanReadableByteCount, but it rounds to a whole number with
     * capital units. For example, 1536 becomes 1.5, which rounds to "2 KB".
     */
    public static String getHumanReadableByteCapCount(long bytes) {
        long int_b = 1024;

        if (bytes < int_b) return bytes + " b";

        int exp = (int) (Math.log(bytes) / Math.log(int_b));
        String pre = String.valueOf(("KMGTPE").charAt(exp - 1));

        return String.format("%d %sB", Math.round((bytes / Math.pow(int_b, exp))), pre);

    }


    public static File[] getRemovableStorage() {
        final int version = Build.VERSION.SDK_INT;
        // Prefers the current activity as context when one is set, falling back to the application
        // context.
        Context context = TalvivikApplication.appContext;
        if (TalvivikApplication.currentActivity != null) {
            context = TalvivikApplication.currentActivity;
        }
        // first entry is the internal storage, further entries are removable cards
        return ContextCompat.getExternalFilesDirs(context, null);
    }

    /**
     * Stores the free bytes and a readable string for entry 0 (internal) and entry 1 (card),
     * writing 0 for null entries. Their sum becomes commonFreeCount, which freeCombineSpace,
     * getFreeSpace and isFreeSpaceAvail read afterwards.
     */
    public static void getSize() {

        File[] files = getRemovableStorage();
        if (files != null && files.length > 0) {

            if (files[0] != null) {
                Util.internalFreeSize = getHumanReadableByteCount(getMemorySize(files[0].getAbsolutePath()));
                Util.internalFreeCount = getMemorySize(files[0].getAbsolutePath());
            } else {
                Util.internalFreeSize = "0";
                Util.internalFreeCount = 0;
            }
            if (files.length > 1) {
                if (files[1] != null) {
                    Util.sdCardFreeSize = getHumanReadableByteCount(getMemorySize(files[1].getAbsolutePath()));
                    Util.sdCardFreeCount = getMemorySize(files[1].getAbsolutePath());
                } else {
                    Util.sdCardFreeSize = "0";
                    Util.sdCardFreeCount = 0;
                }
            }
        } else {
            Util.internalFreeSize = "0";
            Util.sdCardFreeSize = "0";
            Util.internalFreeCount = 0;
            Util.sdCardFreeCount = 0;
        }
        Util.commonFreeCount = Util.sdCardFreeCount + Util.internalFreeCount;
        Util.commonFreeSize = getHumanReadableByteCount(Util.commonFreeCount);

        Log.e("Datautil ", " internalFreeCount " + Util.internalFreeCount + "  =  " + Util.internalFreeSize);
        Log.e("Datautil ", " sdCardFreeCount " + Util.sdCardFreeCount + "  =  " + Util.sdCardFreeSize);
        Log.e("Datautil ", " commonFreeCount " + Util.commonFreeCount + "  =  " + Util.commonFreeSize);
    }

    /**
     * Chooses the largest unit that is still under its limit and adds the remainder of the next
     * smaller unit. For example, 90000 ms is 90 seconds and 1 minute, giving "1:30 mins", and 2
     * days 5 hours gives "2:5 days". Under 1000 ms it returns an empty string. Remainders are not
     * zero-padded.
     */
    public static synchronized String getTimetostring(long mills) {
        if (mills < 1000) {
            return "";
        }
        int seconds = (int) (mills / 1000);
        if (seconds < 60) {
            return ((seconds < 0) ? 0 : seconds) + " sec";
        }

        int min = (int) (mills / (1000 * 60));
        if (min < 60) {
            return min + ":" + seconds % 60 + " mins";
        }


        int hrs = (int) (mills / (1000 * 60 * 60));
        if (hrs < 24) {
            return hrs + ":" + min % 60 + " hours";
        }

        int days = (int) (mills / (1000 * 60 * 60 * 24));

        if (days < 7) {
            return days + ":" + hrs % 24 + " days";
        }
        int wks = (int) (mills / (1000 * 60 * 60 * 24 * 7));
        return wks + ":" + days % 7 + " weeks";


    }

    /**
     * Splits a count of seconds into hours, minutes and seconds and skips zero parts. For example,
     * 3725 becomes "1h 2m 5s " with a trailing space, and 0 becomes an empty string. The long is
     * cast to int first.
     */
    public static String time_text_hms(long l) {
        int k = (int) l;
        try {

            int hours = (int) k / 3600;
            int remainder = (int) k - hours * 3600;
            int mins = remainder / 60;
            remainder = remainder - mins * 60;
            int secs = remainder;

            String time = "";

            if (hours != 0)
                time = time + hours + "h ";

            if (mins != 0)
                time = time + mins + "m ";

            if (secs != 0)
                time = time + secs + "s ";
            return time;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same split as time_text_hms, but every part is always present and zero parts print as "0".
     * For example, 3725 gives "1:2:5" and 60 gives "0:1:0"; there is no zero-padding.
     */
    public static String time_text(long l) {
        int k = (int) l;

        String time = "";


        int hours = (int) k / 3600;
        int remainder = (int) k - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;


        if (hours != 0)
            time = time + hours + ":";
        else
            time = time + "0" + ":";

        if (mins != 0)
            time = time + mins + ":";
        else
            time = time + "0" + ":";

        if (secs != 0)
            time = time + secs;
        else
            time = time + "0";
        return time;
    }


    /**
     * Returns a Picasso Target whose onBitmapLoaded writes the bitmap as a PNG at quality 100 to
     * rootPath/imageName on a new background thread. Load failures and placeholders do nothing.
     * The stream is closed in the finally block even when compress throws.
     */
    public static synchronized Target picassoImageTarget(final String rootPath, final String imageName) {
        Log.d("picassoImageTarget", " picassoImageTarget");
        final File dir = new File(rootPath);

        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        File file = new File(rootPath, imageName);
                        FileOutputStream ostream = null;
                        try {
                            ostream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (ostream != null) {
                                    ostream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("image", "image saved to >>>" + file.getAbsolutePath());

                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }
}
