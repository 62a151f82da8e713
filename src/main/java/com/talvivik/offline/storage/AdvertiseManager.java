/*
 * Moves advertise records from the advkeyval staging table into CsvDatabase as CSV lines.
 * saveAdvertise upserts a record's JSON under its ukey and, when status is "DONE", builds a CSV
 * line from the record plus common fields from ALogger, inserts it and deletes the staged row.
 * processInProgress does the same conversion for every "INPROGRESS" row and then empties the
 * staging table. Both methods reach the AdvertiseKeyDb and CsvDatabase singletons through the
 * Context kept by this singleton, and both print and swallow exceptions.
 */
package com.talvivik.offline.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talvivik.offline.json.AdvertiseJson;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class AdvertiseManager {
    private static AdvertiseManager instance;
    private Context context = null;

    /**
     * Touches AdvertiseKeyDb here so that singleton is created with this same context.
     */
    private AdvertiseManager(Context context) {
        this.context = context;
        AdvertiseKeyDb.getInstance(context);
    }

    /**
     * The first caller's context is stored and reused on every later call.
     */
    public static AdvertiseManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertiseManager(context);

        }
        return instance;
    }

    public final void saveAdvertise(AdvertiseRecord advertiseRecord, String ukey, String status) {
        try {
            AdvertiseKeyDb advertiseKeyDb = AdvertiseKeyDb.getInstance(context);
            // An existing row keeps its key and status and only its JSON value is refreshed, so a
            // different status argument is not written for it, though it still decides the "DONE"
            // branch below.
            AdvertiseKeyStore advertiseKeyStore = advertiseKeyDb.findByUkey(ukey);
            if(advertiseKeyStore != null) {
                advertiseKeyStore.setValue(AdvertiseJson.createJsonString(advertiseRecord));
                advertiseKeyDb.save(advertiseKeyStore);
            } else {
                // A new row uses ukey as both _key and _ukey, so the delete by _key further down
                // finds it.
                AdvertiseKeyStore newadvertiseKeyStore = new AdvertiseKeyStore(ukey, AdvertiseJson.createJsonString(advertiseRecord), ukey, status);
                advertiseKeyDb.save(newadvertiseKeyStore);
            }
            if(Objects.equals(status, "DONE")){
                Log.e("Timer......." , " inside buffer "+advertiseRecord.getClientId() + " watcstatus: "+advertiseRecord.getWatchStatus());
                // The last entry from ALogger.getCommon is dropped, and the entry before it, which
                // stays in the CSV line, becomes the CsvStore's fourth argument: for [a, b, c] the
                // line gets a, b and the argument is b. With a single entry the list empties,
                // get(-1) throws, and the outer catch skips both the insert and the delete.
                ArrayList<String> temp = ALogger.getCommon( null);
                if(temp.size() > 0){
                    temp.remove(temp.size() - 1);
                    // Column order is clientId, category, the common fields, then timestamp, code,
                    // position, location, flag, watch status, state, click, view and replay
                    // counts, and media type; processInProgress must build the same order.
                    ArrayList<String> alertbuffer = new ArrayList<>();
                    alertbuffer.add(advertiseRecord.getClientId());
                    alertbuffer.add(advertiseRecord.getCategory()); //category
                    alertbuffer.addAll(temp);
                    alertbuffer.add(advertiseRecord.getTimestamp());
                    alertbuffer.add(advertiseRecord.getCode());
                    alertbuffer.add(advertiseRecord.getPosition());
                    alertbuffer.add(advertiseRecord.getLocation());
                    alertbuffer.add(advertiseRecord.getFlag());
                    alertbuffer.add(advertiseRecord.getWatchStatus());
                    alertbuffer.add(advertiseRecord.getState());
                    alertbuffer.add(advertiseRecord.getClickCount());
                    alertbuffer.add(advertiseRecord.getViewCount());
                    alertbuffer.add(advertiseRecord.getReplayCount());
                    alertbuffer.add(advertiseRecord.getMediaType());
                    CsvDatabase csvDatabase = CsvDatabase.getInstance(context);
                    CsvStore csvStore = new CsvStore(alertbuffer.get(0), alertbuffer.get(1), ALogger.listToCsv(alertbuffer), temp.get(temp.size() - 1));
                    csvDatabase.insertAll(Collections.singletonList(csvStore));
                    SQLiteDatabase db = AdvertiseKeyDb.getInstance(context).getWritableDatabase();
                    db.beginTransaction();
                    try {
                        // Removes the staged row by _key equal to ukey, only after the CSV insert
                        // call has returned.
                        db.execSQL("delete from advkeyval where _key = ?", new Object[]{String.valueOf(ukey)});
                        db.setTransactionSuccessful();
                    } catch (SQLException exc) {
                        exc.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void processInProgress() {
        try {
            Log.e("Timer......." , " inside unprocessedAdvertise");
            ArrayList<AdvertiseKeyStore> list = AdvertiseKeyDb.getInstance(context).getByStatus("INPROGRESS");
            // getByStatus returns null when no row has status INPROGRESS, and the table is then
            // left untouched.
            if(list == null) return;
            Log.e("Timer......." , " found something");
            ArrayList<CsvStore> csvStoreArrayList = new ArrayList<>();
            for (AdvertiseKeyStore obj: list) {
                Log.e("Timer......." , " in for loop store");
                if(obj != null && obj.getValue() != null) {
                    // Wraps the single stored JSON object in brackets, making an array, before
                    // handing it to AdvertiseJson.getObject.
                    String json = "[" + obj.getValue() + "]";
                    AdvertiseRecord entity = AdvertiseJson.getObject(json);
                    if(entity != null){
                        // A failure on one row is caught here so the remaining rows still convert.
                        try {
                            Log.e("Timer......." , " found something "+entity.getClientId()+ " watcstatus: "+entity.getWatchStatus());
                            ArrayList<String> temp = ALogger.getCommon( null);
                            if(temp.size() > 0){
                                temp.remove(temp.size() - 1);
                                ArrayList<String> alertbuffer = new ArrayList<>();
                                alertbuffer.add(entity.getClientId());
                                alertbuffer.add(entity.getCategory()); //category
                                alertbuffer.addAll(temp);
                                alertbuffer.add(entity.getTimestamp());
                                alertbuffer.add(entity.getCode());
                                alertbuffer.add(entity.getPosition());
                                alertbuffer.add(entity.getLocation());
                                alertbuffer.add(entity.getFlag());
                                alertbuffer.add(entity.getWatchStatus());
                                alertbuffer.add(entity.getState());
                                alertbuffer.add(entity.getClickCount());
                                alertbuffer.add(entity.getViewCount());
                                alertbuffer.add(entity.getReplayCount());
                                alertbuffer.add(entity.getMediaType());
                                csvStoreArrayList.add(new CsvStore(alertbuffer.get(0), alertbuffer.get(1), ALogger.listToCsv(alertbuffer), temp.get(temp.size() - 1)));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            // All converted rows go to CsvDatabase in one insertAll call and thus one transaction.
            if(csvStoreArrayList.size() > 0){
                CsvDatabase.getInstance(context).insertAll(csvStoreArrayList);
            }
            SQLiteDatabase db = AdvertiseKeyDb.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {
                // Clears every staged row, whatever its status and whether it converted, once at
                // least one INPROGRESS row was found.
                db.execSQL("delete from advkeyval");
                db.setTransactionSuccessful();
            } catch (SQLException exc) {
                exc.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
