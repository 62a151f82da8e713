/*
 * Keeps a local SQLite copy of agent records in table agent2, one row per agent id, holding the
 * agent's JSON plus state, region, "lat,lng" location, date and push/pull status as text columns.
 * saveAgents upserts Result objects by agent id, and deleteAgents removes rows named in a
 * comma-separated id list. The read methods either rebuild Result lists by joining stored JSON
 * into one array for AgentJson to parse, or list distinct states and regions as LocationOption
 * entries. getLatestDate finds the newest stored date, a value that getAgentsSince can take to
 * return only rows with a later date text. One shared instance comes from getInstance.
 */
package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talvivik.offline.api.agent.Result;
import com.talvivik.offline.json.AgentJson;
import com.talvivik.offline.ui.AgentSearch.model.LocationOption;
import com.talvivik.offline.utils.Log;
import com.database.helper.DatabaseHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class AgentStore extends DatabaseHelper {
    /**
     * Column names used as ContentValues keys and cursor lookups; they must match the CREATE TABLE
     * statement in onCreate, or getColumnIndex returns -1 and reads fail.
     */
    private final String stateColumn = "_state", regionColumn = "_region", dateColumn = "_date", agentIdColumn = "_agentid", jsonColumn = "_json", locationColumn = "_location", pushPullColumn = "_pushpull";
    /**
     * Lazily created shared instance; getInstance is synchronized so two threads calling it first
     * still get one object, and the Context passed on later calls is ignored.
     */
    private static AgentStore instance;

    private AgentStore(Context context) {
        super(context, "agentdb2", null, 2);
    }

    public static synchronized AgentStore getInstance(Context context) {
        if (instance == null) instance = new AgentStore(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(_agentid) lets saveAgents replace an agent's row instead of adding a second one;
        // all columns are TEXT, so dates compare as strings in getAgentsSince.
        db.execSQL("CREATE TABLE agent2(_agentid TEXT, _json TEXT, _state TEXT, _region TEXT, _location TEXT, _date TEXT, _pushpull TEXT, UNIQUE(_agentid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table rather than migrating it, so every stored agent is lost and must be
        // saved again.
        db.execSQL("DROP TABLE IF EXISTS agent2");
        onCreate(db);
    }

    /**
     * Builds agent id to stored date for every row; _agentid is unique, so each id appears once.
     * An exception while reading yields an empty map, not a partial one.
     */
    private HashMap<String,String> getAgentDateMap() {
        HashMap<String,String> agentDateMap = new HashMap<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM agent2", null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return new HashMap<>();
        }

        try {
            while (cursor.moveToNext()) {
                String lastUpdated = cursor.getString(cursor.getColumnIndex(dateColumn));
                String agentId = cursor.getString(cursor.getColumnIndex(agentIdColumn));
                agentDateMap.put(agentId,lastUpdated);
                Log.e("Map ", agentId + " " + lastUpdated);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cursor.close();
            return new HashMap<>();
        } catch (Throwable t) {
            // errors still return what was read so far
        }
        cursor.close();
        Log.e("Map ", "size " + agentDateMap.size());
        return agentDateMap;
    }

    /**
     * Returns the stored text of the newest _date that parses as yyyy-MM-dd, or "0" when the table
     * is empty, reading fails or no value parses.
     */
    public String getLatestDate(){
        ArrayList<String> dates = new ArrayList<String>();
        try {
            String query = "SELECT _date FROM agent2";
            SQLiteDatabase db2 = getReadableDatabase();
            android.util.Log.e("LOG Get Query ", query);
            Cursor cursor = db2.rawQuery(query, null);

            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                try {
                    while (cursor.moveToNext()) {
                        dates.add(cursor.getString(cursor.getColumnIndex(dateColumn)));
                    }
                    android.util.Log.e("LOG Get Query ", "agent");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // As a text bound "0" sorts below any yyyy-MM-dd value, so getAgentsSince("0") returns
        // every row whose date has that form.
        String maxDate = "0";
        Date max = null;

        try {
            // SimpleDateFormat.parse reads from the start of the string and ignores trailing text,
            // so a value with a time after the date still parses by its date part alone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            for (int j = 0; j < dates.size(); j++) {
                // an unparsable date is skipped, the rest are still compared
                try {
                    Date temp = format.parse(dates.get(j));
                    // Example: with a March value A and a November value B of the same year, A
                    // sets max first, then B's later time replaces it and B's exact stored text is
                    // returned. Equal dates keep the first one seen.
                    if (max == null) {
                        max = temp;
                        maxDate = dates.get(j);
                    } else if (max.getTime() < temp.getTime()) {
                        max = temp;
                        maxDate = dates.get(j);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxDate;
    }

    /**
     * Deletes every row whose agent id is in a comma-separated list; ids are bound as parameters
     * after splitAgentIds trims them and strips quotes.
     */
    public void deleteAgents(String agentIds) {
        android.util.Log.e("getInactiveIds", "agentIds " + agentIds);
        SQLiteDatabase db = getWritableDatabase();
        String[] ids = splitAgentIds(agentIds);
        StringBuilder placeholders = new StringBuilder();
        // Three ids produce "?,?,?"; the placeholder count must equal ids.length or binding fails.
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) placeholders.append(",");
            placeholders.append("?");
        }
        String delete = "delete  from agent2 WHERE _agentid IN ("+placeholders+")";
        android.util.Log.e("getInactiveIds", "delete query " + delete);
        db.beginTransaction();
        try {
            // A failure leaves setTransactionSuccessful uncalled, so endTransaction rolls back and
            // no row is deleted; the exception is logged, not rethrown.
            db.execSQL(delete, ids);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            android.util.Log.e("getInactiveIds", "delete query exception");
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Splits on commas, trims each part, removes one pair of matching single or double quotes and
     * drops empty parts. Example: " 'a1', \"b2\",,c3 " gives [a1, b2, c3]; a lone quote character
     * is kept, and null gives an empty array.
     */
    private static String[] splitAgentIds(String agentIds) {
        List<String> ids = new ArrayList<>();
        if (agentIds != null) {
            for (String part : agentIds.split(",")) {
                String id = part.trim();
                if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                    id = id.substring(1, id.length() - 1);
                }
                if (!id.isEmpty()) ids.add(id);
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * Upserts each Result as one row keyed by agent id inside one transaction; a Result whose
     * push/pull status is null is skipped.
     */
    public void saveAgents(List<Result> result) {
        HashMap<String,String> map = new HashMap<String,String>();
        map = getAgentDateMap();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < result.size(); i++) {
                // The per-item try means a Result that throws, for example during JSON conversion,
                // is skipped while the rest are still written and committed.
                try {
                    if(result.get(i).getPush_pull_status() != null) {
                        ContentValues values = new ContentValues();
                        values.put(agentIdColumn, result.get(i).getAgentId());
                        values.put(jsonColumn, AgentJson.createJsonString(result.get(i)));
                        values.put(stateColumn, result.get(i).getStateName());
                        values.put(regionColumn, result.get(i).getRegionName());
                        values.put(locationColumn, result.get(i).getAgentLatitude() + "," + result.get(i).getAgentLongitude());
                        values.put(dateColumn, result.get(i).getAgentDate());
                        values.put(pushPullColumn, result.get(i).getPush_pull_status());
                        // CONFLICT_REPLACE removes any row with the same _agentid before
                        // inserting, so saving an agent again overwrites all its columns.
                        db.insertWithOnConflict("agent2", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            android.util.Log.d("TAGLOG", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns agents whose _date text sorts after the given value, or null, never an empty list,
     * when no row matches or nothing parses.
     */
    public ArrayList<Result> getAgentsSince(String date){
        ArrayList<Result> agents = new ArrayList<>();
        android.util.Log.d("TAG", "Date - " + date);
        SQLiteDatabase db2 = getReadableDatabase();
        // The comparison is on TEXT, so it follows date order only while both sides use the same
        // zero-padded yyyy-MM-dd layout.
        String query = "SELECT  * FROM agent2 WHERE " + dateColumn + " > ?";
        android.util.Log.e("LOG Get Query ", query);
        Cursor cursor = db2.rawQuery(query, new String[]{String.valueOf(date)});

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            // Joins each row's JSON into one array literal: rows {"id":1} and {"id":2} become
            // [{"id":1},{"id":2}] once the trailing comma is replaced by "]".
            StringBuilder builder = new StringBuilder("[");
            try {
                while (cursor.moveToNext()) {
                    builder.append(cursor.getString(cursor.getColumnIndex(jsonColumn)).toString().trim()).append(",");
                }
                builder.deleteCharAt(builder.length() - 1).append("]");
            } catch (Exception e) {
                e.printStackTrace();
                cursor.close();
                return null;
            } catch (Throwable t) {
                // errors still parse what was read so far
            }
            cursor.close();
            android.util.Log.e("libdbx", builder.toString());
            agents = AgentJson.getObjectArray(builder.toString().trim());
        }
        if(agents == null || agents.size() == 0) return null;
        else return agents;
    }

    /**
     * Lists the distinct regions of one state in ascending order, each as a LocationOption with
     * only its region set; the list is empty when none match.
     */
    public ArrayList<LocationOption> getRegions(String state) {
        String query = "select DISTINCT " + regionColumn + " from agent2 where " + stateColumn + " = ? order by " + regionColumn + " asc";
        SQLiteDatabase db = getReadableDatabase();
        android.util.Log.e("LOG Get Query ", query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(state)});
        ArrayList<LocationOption> regions = new ArrayList<>();

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    LocationOption option = new LocationOption();
                    option.setRegion(cursor.getString(cursor.getColumnIndex(regionColumn)));
                    regions.add(option);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return regions;
    }

    /**
     * Lists every distinct state in ascending order, each with only the state set; an empty table
     * gives an empty list.
     */
    public ArrayList<LocationOption> getStates() {
        SQLiteDatabase db = getReadableDatabase();
        String query = "select DISTINCT " + stateColumn + " from agent2 order by " + stateColumn + " asc";
        android.util.Log.e("LOG Get Query ", query);
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<LocationOption> states = new ArrayList<>();

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    LocationOption option = new LocationOption();
                    option.setState(cursor.getString(cursor.getColumnIndex(stateColumn)));
                    states.add(option);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return states;
    }

    /**
     * Rebuilds the agents of one region from their JSON as getAgentsSince does, but gives an empty
     * list instead of null when nothing matches or parsing fails.
     */
    public ArrayList<Result> getAgentsByRegion(String region) {
        SQLiteDatabase db2 = getReadableDatabase();
        String query = "select " + jsonColumn + " from agent2 where " + regionColumn + " = ? order by " + regionColumn + " asc";
        android.util.Log.e("LOG Get Query ", query);
        Cursor cursor = db2.rawQuery(query, new String[]{String.valueOf(region)});

        ArrayList<Result> agents = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            StringBuilder jsonString = new StringBuilder("[");
            try {
                while (cursor.moveToNext()) {
                    jsonString.append(cursor.getString(cursor.getColumnIndex(jsonColumn))).append(",");
                }
                jsonString.deleteCharAt(jsonString.length() - 1).append("]");
                ArrayList<Result> objectArray = AgentJson.getObjectArray(jsonString.toString().trim());
                // A null parse result keeps the empty list, so this method never returns null.
                if (objectArray != null) {agents = objectArray;}
            } catch (Exception e) {
                agents.clear();
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return agents;
    }
}
