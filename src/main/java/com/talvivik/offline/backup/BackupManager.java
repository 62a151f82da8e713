package com.talvivik.offline.backup;

import android.content.Context;

import com.talvivik.offline.json.CsvStoreJson;
import com.talvivik.offline.storage.CsvStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Collects every log row written to the csv store in a backup file, one JSON row a line, and zips
 * it for the backup upload job.
 */
public class BackupManager {
    private static BackupManager instance;
    private final File folder;

    private BackupManager(Context context) {
        folder = new File(context.getFilesDir(), "backup");
        folder.mkdirs();
    }

    public static synchronized BackupManager getInstance(Context context) {
        if (instance == null) instance = new BackupManager(context);
        return instance;
    }

    public synchronized void add(CsvStore csv) {
        try (FileWriter writer = new FileWriter(new File(folder, "logs.json"), true)) {
            writer.write(CsvStoreJson.createJsonString(csv).replace("\n", "") + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void add(List<CsvStore> list) {
        for (CsvStore csv : list) {
            add(csv);
        }
    }

    /** Path of a zip of the collected rows, or null when there are none. */
    public synchronized String zip() {
        File logs = new File(folder, "logs.json");
        if (!logs.exists() || logs.length() == 0) return null;
        File zip = new File(folder, "backup.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             FileInputStream in = new FileInputStream(logs)) {
            out.putNextEntry(new ZipEntry(logs.getName()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return zip.getAbsolutePath();
    }

    public synchronized void clear() {
        new File(folder, "logs.json").delete();
        new File(folder, "backup.zip").delete();
    }
}
