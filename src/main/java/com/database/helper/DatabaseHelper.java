package com.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the agent store (AgentStore); the same plain helper as BaseDatabaseHelper.
 */
public abstract class DatabaseHelper extends BaseDatabaseHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
