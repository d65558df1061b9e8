package com.sylarex.newthinker.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.IRLibBrandData;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled IR library (irlib_20181213.db, copied by DataBaseCopyUtil): brands, models,
 * frame formats, match signatures and the key-to-code-index tables. "type" is the library's
 * device type (LibRemoteType ordinal). Lookups that find nothing give empty records / 0.
 */
public class IRLibDBManager {

    public static final String DB_NAME = "irlib_20181213.db";
    private final String dbPath;

    public IRLibDBManager(Context context) {
        dbPath = context.getDatabasePath(DB_NAME).getPath();
    }

    private Cursor query(SQLiteDatabase db, String sql, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = String.valueOf(args[i]);
        }
        return db.rawQuery(sql, params);
    }

    private SQLiteDatabase open() {
        try {
            return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Log.e("IRLibDBManager", "open: " + e);
            return null;
        }
    }

    public List<IRLibBrandData> getAllBrand(int type) {
        List<IRLibBrandData> list = new ArrayList<>();
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        Cursor c = query(db, "SELECT name, ename, models FROM brands WHERE type = ? ORDER BY ename", type);
        while (c.moveToNext()) {
            IRLibBrandData data = new IRLibBrandData();
            data.brandName = c.getString(0);
            data.brandEName = c.getString(1);
            data.modeList = c.getString(2);
            list.add(data);
        }
        c.close();
        db.close();
        return list;
    }

    private ModelTableData getModel(String where, Object... args) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase db = open();
        if (db == null) {
            return data;
        }
        Cursor c = query(db, "SELECT format_id, keyfile, key_sequence FROM models WHERE " + where, args);
        if (c.moveToFirst()) {
            data.m_format_id = c.getInt(0);
            data.m_keyfile = c.getInt(1);
            data.m_key_sequence = c.getInt(2);
        }
        c.close();
        db.close();
        return data;
    }

    /** The model named mode. */
    public ModelTableData getFormatId(String mode, int type) {
        return getModel("type = ? AND model = ?", type, mode);
    }

    /** The model a match result (its reference id) points to. */
    public ModelTableData getKeyfile(String refId, int type) {
        return getModel("type = ? AND fid = ?", type, refId);
    }

    /** The model whose codes are in key-code file fileId. */
    public ModelTableData getTableDataByFile(int fileId, int type) {
        return getModel("type = ? AND keyfile = ?", type, fileId);
    }

    public FormatsTableData getFormatString(int formatId, int type) {
        FormatsTableData data = new FormatsTableData();
        SQLiteDatabase db = open();
        if (db == null) {
            return data;
        }
        Cursor c = query(db, "SELECT format_string, crv3 FROM formats WHERE type = ? AND id = ?", type, formatId);
        if (c.moveToFirst()) {
            data.format_string = c.getString(0);
            data.crv3 = c.getString(1);
        }
        c.close();
        db.close();
        return data;
    }

    /** Every format of the type that has a match signature. */
    public ArrayList<IntelligentMatchBeen> getAllMatchs(int type) {
        ArrayList<IntelligentMatchBeen> list = new ArrayList<>();
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        Cursor c = query(db, "SELECT id, match, name, format_string FROM formats WHERE type = ? AND match IS NOT NULL", type);
        while (c.moveToNext()) {
            IntelligentMatchBeen been = new IntelligentMatchBeen();
            been.setFid(c.getString(0));
            been.setMatch(c.getString(1));
            been.setFormatName(c.getString(2));
            been.setFormatString(c.getString(3));
            list.add(been);
        }
        c.close();
        db.close();
        return list;
    }

    private int getIndex(String table, int key) {
        SQLiteDatabase db = open();
        if (db == null) {
            return 0;
        }
        Cursor c = query(db, "SELECT base + ? - first FROM keyindex WHERE tab = ? AND ? BETWEEN first AND last",
                key, table, key);
        int idx = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        db.close();
        return idx;
    }

    /** 1-based position of a TV key in a 38-code file. */
    public int getP38Index(int key) {
        return getIndex("p38", key);
    }

    /** 1-based position of a set-top-box key in a 64-code file. */
    public int getP64Index(int key) {
        return getIndex("p64", key);
    }

    /** 1-based position of an IPTV key in a 12-code file. */
    public int getP12Index(int key) {
        return getIndex("p12", key);
    }

    /** 1-based position of an air-conditioner state in a 3000-code file. */
    public int getP3000Index(int state) {
        return getIndex("p3000", state);
    }

    /** 1-based position of an air-conditioner state and key in a 15000-code file. */
    public int getP15000Index(int state) {
        return getIndex("p15000", state);
    }
}
