/*
 * Service that copies the asset tree under data onto storage on a worker thread. It recurses
 * through the folders and writes each file under a temporary name first.
 */
package com.talvivik.offline.content.download;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;

import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the data bundled in the app's assets/data folder (movie folders with their chunks) into
 * DataUtil.datapath, skipping files already there, then stops itself. With nothing bundled it
 * stops at once.
 */
public class AssetDataCopyService extends Service {

    private static final String ASSET_FOLDER = "data";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a data path nothing is copied, but the service still stops itself.
                    if (DataUtil.datapath != null && DataUtil.datapath.length() > 0) {
                        copy(getAssets(), ASSET_FOLDER, new File(DataUtil.datapath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the copy finishes or after any exception the copy threw.
                stopSelf();
            }
        }).start();
        // If the process is killed in the middle of a copy, the service is not restarted on its
        // own. A later start picks up where it left off, because files already there are skipped.
        return START_NOT_STICKY;
    }

    /**
     * An asset path with children is a folder; one without is a file.
     */
    private void copy(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        if (names == null || names.length == 0) {
            // An empty data folder lists no children and would be taken for a file, so it is
            // skipped. Existing targets are never overwritten, which is what lets a rerun resume.
            if (path.equals(ASSET_FOLDER) || target.exists()) {
                return;
            }
            target.getParentFile().mkdirs();
            // Bytes go to name.temp and are renamed only once the copy is complete, so an
            // interrupted copy leaves only the .temp file and the real name stays absent for the
            // next run.
            File temp = new File(target.getPath() + ".temp");
            InputStream in = assets.open(path);
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            temp.renameTo(target);
            Log.e("AssetDataCopy", "copied " + path);
            return;
        }
        for (String name : names) {
            // Each child keeps its relative path under the target: data/m1/c0 becomes
            // datapath/m1/c0.
            copy(assets, path + "/" + name, new File(target, name));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
