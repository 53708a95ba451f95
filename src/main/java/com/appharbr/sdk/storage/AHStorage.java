/*
 * Keeps the SDK's persisted state in three places under one singleton that follows
 * AppHarbr.getContext(): key-values in shared preferences, text files under a subfolder of the
 * files folder, and rows in a SQLite database. Each file has a boolean flag in the shared
 * preferences; writeFile sets it, readFile checks it before touching disk and deleteFile removes
 * it. Table calls take a StorageQuery whose table, where clause, arguments, order, limit, values
 * or raw SQL become the SQLite call, and a CursorRowMapper reads each row. AppHarbr must hold a
 * context before the first getInstance, since the constructor calls methods on it.
 */
package com.appharbr.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.appharbr.sdk.engine.AppHarbr;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.haeg.adnetwork.CachedFieldPath;
import p.haeg.adnetwork.CursorRowMapper;
import p.haeg.adnetwork.DatabaseSchema;
import p.haeg.adnetwork.StorageQuery;
import p.haeg.adnetwork.UpsertResult;

/**
 * The SDK's storage, for the application that initialized it: key-values (shared preferences), files in
 * the app's private files folder, and the SQLite tables that DatabaseSchema defines.
 */
public class AHStorage {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AHStorage instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final File filesDir;
    private final SQLiteOpenHelper db;
    private final Gson gson = new Gson();

    private AHStorage(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("appharbr_storage", Context.MODE_PRIVATE);
        filesDir = new File(context.getFilesDir(), "appharbr");
        // This is version 1; raising it makes onUpgrade run on the next open.
        db = new SQLiteOpenHelper(context, "appharbr.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                for (String statement : DatabaseSchema.getCreateStatements()) {
                    database.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                for (String table : DatabaseSchema.getTableNames()) {
                    // An upgrade drops every schema table and recreates it, so all stored rows are
                    // lost on a version change.
                    database.execSQL("DROP TABLE IF EXISTS " + table);
                }
                onCreate(database);
            }
        };
    }

    /** The storage of the app that initialized the SDK (a new one when another app context initialized it). */
    public static AHStorage getInstance() {
        // Contexts are compared by identity, so any other Context object, even from the same app,
        // builds a new instance with its own preferences and database helper.
        if (instance == null || instance.context != AppHarbr.getContext()) {
            synchronized (AHStorage.class) {
                // Checked again under the lock, so two threads that both saw a stale instance
                // build only one.
                if (instance == null || instance.context != AppHarbr.getContext()) {
                    instance = new AHStorage(AppHarbr.getContext());
                }
            }
        }
        return instance;
    }

    // ---- key-values

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) editor.remove(key);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /** Kept as a float, so that getFloat reads it back; null removes the key. */
    public void putDouble(String key, Double value) {
        if (value == null) {
            remove(key);
        } else {
            // The value is narrowed to float, so 0.1 reads back as 0.10000000149011612 once
            // widened again.
            prefs.edit().putFloat(key, value.floatValue()).apply();
        }
    }

    /** Stores any value as JSON. */
    public void put(String key, Object value) {
        // A null value is stored as the text null, which getList reads as an empty list and getMap
        // as an empty map.
        putString(key, gson.toJson(value));
    }

    /** A list stored by put, as a reflection path of its items. */
    public <T> CachedFieldPath<T> getList(String key, Class<T> itemClass) {
        CachedFieldPath<T> list = new CachedFieldPath<>();
        // A missing key parses as "[]", giving an empty path; a stored value that is not a JSON
        // array makes Gson throw.
        List<T> items = gson.fromJson(getString(key, "[]"), TypeToken.getParameterized(List.class, itemClass).getType());
        if (items != null) list.addAll(items);
        return list;
    }

    public <K, V> void putMap(String key, Map<K, V> map, Class<K> keyClass, Class<V> valueClass) {
        putString(key, gson.toJson(map, TypeToken.getParameterized(Map.class, keyClass, valueClass).getType()));
    }

    public <K, V> Map<K, V> getMap(String key, Class<K> keyClass, Class<V> valueClass) {
        Map<K, V> map = gson.fromJson(getString(key, "{}"), TypeToken.getParameterized(Map.class, keyClass, valueClass).getType());
        // The result is copied into a HashMap, so the caller always gets a mutable HashMap, empty
        // for a missing key or a stored null.
        return map != null ? new HashMap<>(map) : new HashMap<>();
    }

    // ---- files

    /** Writes a file and sets its flag. */
    public void writeFile(String fileName, String data, String existsKey) {
        try {
            filesDir.mkdirs();
            Files.write(new File(filesDir, fileName).toPath(), data.getBytes(StandardCharsets.UTF_8));
            // The flag is set only after the write succeeds; a failed write turns it off, so
            // readFile returns "" instead of reading the file.
            putBoolean(existsKey, true);
        } catch (IOException e) {
            putBoolean(existsKey, false);
        }
    }

    /** The file's content, or "" when its flag is off or it can't be read. */
    public String readFile(String fileName, String existsKey) {
        // With the flag off the disk is never read, so a file that exists without its flag reads
        // as "".
        if (!getBoolean(existsKey, false)) return "";
        try {
            return new String(Files.readAllBytes(new File(filesDir, fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed read turns the flag off, so later reads skip the disk until writeFile
            // succeeds again.
            putBoolean(existsKey, false);
            return "";
        }
    }

    public String readFromFile(String fileName, String existsKey) {
        return readFile(fileName, existsKey);
    }

    public String getRawData(String fileName, String existsKey) {
        return readFile(fileName, existsKey);
    }

    /** Deletes a file and clears its flag. */
    public void deleteFile(String fileName, String existsKey) {
        // The delete result is ignored; the flag is removed either way, so readFile returns ""
        // afterwards.
        new File(filesDir, fileName).delete();
        remove(existsKey);
    }

    // ---- tables

    public <T> List<T> query(StorageQuery query, CursorRowMapper<T> mapper) {
        List<T> rows = new ArrayList<>();
        SQLiteDatabase database = db.getReadableDatabase();
        // Raw SQL wins when present and uses only the arguments. Otherwise all columns of the
        // table are read with the query's where, order and limit, with no limit when it is null.
        // The cursor closes when the block ends, even on an exception.
        try (Cursor cursor = query.getSql() != null
                ? database.rawQuery(query.getSql(), query.getArgs())
                : database.query(query.getTable(), null, query.getWhere(), query.getArgs(), null, null, query.getOrderBy(), query.getLimit() == null ? null : String.valueOf(query.getLimit()))) {
            while (cursor.moveToNext()) {
                rows.add(mapper.readRow(cursor));
            }
        }
        return rows;
    }

    public <T> List<T> queryList(StorageQuery query, CursorRowMapper<T> mapper) {
        return query(query, mapper);
    }

    /** The first row, or null. */
    public <T> T queryFirst(StorageQuery query, CursorRowMapper<T> mapper) {
        List<T> rows = query(query, mapper);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The new row's id, or -1. */
    public long insert(StorageQuery query) {
        return db.getWritableDatabase().insert(query.getTable(), null, query.getValues());
    }

    /** Updates the rows the query matches, or inserts one when none does. */
    public UpsertResult upsert(StorageQuery query) {
        try {
            // Update runs first, and any changed row counts as UPDATED. Otherwise the same values
            // are inserted, so they must also hold the key columns, as SampleAdDataHandler's do.
            if (update(query) > 0) return UpsertResult.UPDATED;
            return insert(query) >= 0 ? UpsertResult.INSERTED : UpsertResult.ERROR;
        } catch (RuntimeException e) {
            // SQLite errors are RuntimeExceptions, so they end here as ERROR instead of reaching
            // the caller.
            return UpsertResult.ERROR;
        }
    }

    /** The number of rows changed; with an order and a limit, only that many rows in that order. */
    public int update(StorageQuery query) {
        SQLiteDatabase database = db.getWritableDatabase();
        String where = query.getWhere();
        // SQLiteDatabase.update has no limit parameter, so the limit goes into an _id subquery,
        // and the table needs an _id column. With where "cid = ?" and limit 1 on sample_table this
        // becomes "_id IN (SELECT _id FROM sample_table WHERE cid = ? LIMIT 1)", and the arguments
        // bind inside it.
        if (query.getLimit() != null) {
            where = "_id IN (SELECT _id FROM " + query.getTable()
                    + (where != null ? " WHERE " + where : "")
                    + (query.getOrderBy() != null ? " ORDER BY " + query.getOrderBy() : "")
                    + " LIMIT " + query.getLimit() + ")";
        }
        return database.update(query.getTable(), query.getValues(), where, query.getArgs());
    }

    /** The number of rows deleted. */
    public int delete(StorageQuery query) {
        // A null where clause deletes every row of the table.
        return db.getWritableDatabase().delete(query.getTable(), query.getWhere(), query.getArgs());
    }
}
