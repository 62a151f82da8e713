/*
 * Copies the app's own installed APK into a shared folder so it can be served to other devices.
 * generateApk first settles the target folder and creates it if missing, then hands the work to a
 * background thread. That thread deletes numbered package copies "-2" to "-5", runs a package-path
 * query, and copies the "-1" package to cinestaanoffline.apk in the folder. The source layout
 * depends on the device's API level.
 */
package com.talvivik.offline.core.server;

import android.os.Build;

import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApkUtils {

    /**
     * Empty means not yet chosen; the first generateApk call sets it to DataUtil.rootPath +
     * "/apkshare", and later calls keep whatever value it then holds.
     */
    public static String apkpath = "";

    /**
     * Returns as soon as the job is queued, so the copied file may not exist yet when the caller
     * continues.
     */
    public static void generateApk() {
        if (apkpath.length() == 0) {
            apkpath = DataUtil.rootPath + "/apkshare";
        }
        File dir = new File(apkpath);
        if(!dir.exists()){
            if(dir.mkdirs())
                System.out.println("New Folder Created");
        }
        // Each call builds its own one-thread pool, so two calls can run their copy jobs at the
        // same time.
        ExecutorService executorService  = Executors.newFixedThreadPool(1);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    int currentapiVersion = Build.VERSION.SDK_INT;
                    Log.i("TAG", "currentapiVersion "+currentapiVersion);
                    String[] cmd;
                    Runtime r;
                    String[] copy;
                    Runtime cmdexec;
                    // Below API level 21 the package is expected as a single file,
                    // "/data/app/com.talvivik.offline-1.apk". From 21 on it is expected as a
                    // folder holding base.apk.
                    if (currentapiVersion < 21) {
                        // Remove leftover APK copies before copying the installed one
                        for (int i = 2; i < 6; i++) {
                            try {
                                File file = new File("/data/app/com.talvivik.offline-" + i + ".apk");
                                if (file.exists())
                                    file.delete();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                // The first exception stops the cleanup loop, so the remaining
                                // numbered copies are left in place.
                                break;
                            }
                        }
                        try {
                            cmd = new String[]{"adb", "shell", "pm", "path", "com.talvivik.offline"};
                            r = Runtime.getRuntime();
                            // waitFor blocks the worker until the command exits. Its output is not
                            // read here.
                            r.exec(cmd).waitFor();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // The destination name matches the file name
                        // TalvivikHttpServer.sendResponse serves, though it looks for it under
                        // DataUtil.apkpath.
                        copy = new String[]{"cp", "/data/app/com.talvivik.offline-1.apk", apkpath + "/cinestaanoffline.apk"};
                        cmdexec = Runtime.getRuntime();
                        // An IOException from starting cp skips straight to the outer catch and is
                        // only printed.
                        cmdexec.exec(copy).waitFor();
                    } else{
                        final String[] copy1 = {"cp", "/data/app/com.talvivik.offline-1/base.apk", apkpath + "/cinestaanoffline.apk"};

                        File file = new File("/data/app/com.talvivik.offline-1/base.apk");
                        for (int i = 2; i < 6; i++) {
                            try {
                                file = new File("/data/app/com.talvivik.offline-" + i + "/base.apk");
                                if (file.exists())
                                    file.delete();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                break;
                            }
                        }
                        String[] cmd1;
                        Runtime r1;
                        try {
                            cmd1 = new String[]{"adb", "shell", "pm", "path", "com.talvivik.offline"};
                            r1 = Runtime.getRuntime();
                            r1.exec(cmd1).waitFor();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        cmdexec = Runtime.getRuntime();
                        cmdexec.exec(copy1).waitFor();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
