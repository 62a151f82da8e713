package com.talvivik.offline.backup;

import android.content.Context;

import com.talvivik.offline.json.CsvStoreJson;
import com.talvivik.offline.storage.CsvStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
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
    /** Bytes of the log file that the last zip holds. */
    private long zipped;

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
        zipped = logs.length();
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

    /** Drops the rows that the last zip holds; rows added since stay for the next upload. */
    public synchronized void clear() {
        try (RandomAccessFile logs = new RandomAccessFile(new File(folder, "logs.json"), "rw")) {
            byte[] rest = new byte[(int) Math.max(0, logs.length() - zipped)];
            logs.seek(zipped);
            logs.readFully(rest);
            logs.seek(0);
            logs.write(rest);
            logs.setLength(rest.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        zipped = 0;
        new File(folder, "backup.zip").delete();
    }
}
