package com.sylarex.newthinker.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * Reads one key-code file of the IR library (a database with table "code": idx, value),
 * e.g. ir_125.db. A file that can't be opened reads as empty.
 */
public class IRLibRCDBManager {

    private final String dbPath;

    public IRLibRCDBManager(Context context, String dbName) {
        dbPath = context.getDatabasePath(dbName).getPath();
    }

    private SQLiteDatabase open() {
        try {
            return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Log.e("IRLibRCDBManager", "open " + dbPath + ": " + e);
            return null;
        }
    }

    public boolean isTableExist(String tableName) {
        SQLiteDatabase db = open();
        if (db == null) {
            return false;
        }
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        boolean exist = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        db.close();
        return exist;
    }

    /**
     * The raw code (comma-separated hex) at 0-based position index, or null.
     */
    public String getIRLibKeyCode(int index) {
        SQLiteDatabase db = open();
        if (db == null) {
            return null;
        }
        String code = null;
        try {
            Cursor c = db.rawQuery("SELECT value FROM code WHERE idx = ?", new String[]{String.valueOf(index)});
            if (c.moveToFirst()) {
                code = c.getString(0);
            }
            c.close();
        } catch (SQLiteException e) {
            Log.e("IRLibRCDBManager", "getIRLibKeyCode: " + e);
        }
        db.close();
        return code;
    }
}
