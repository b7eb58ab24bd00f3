/*
 * Keeps search keywords in a SQLite table with one row for each pair of type and keyword, which a
 * UNIQUE constraint enforces. Callers query the pair first, then insert a new SearchHistory or
 * update the one found; insert writes the new row id back into the object so a later update can
 * find the row. One shared instance is kept for the application context.
 */
package com.elnoren.mobile.search.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.search.SearchHistory;

/**
 * The keywords searched, in SQLite: one row a type and keyword.
 */
public class SearchHistoryManager extends SQLiteOpenHelper {

    /**
     * Shared so callers reuse one helper and its open database.
     */
    private static SearchHistoryManager instance;
    private final Context appContext;

    private SearchHistoryManager(Context appContext) {
        super(appContext, "search_history.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized SearchHistoryManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance.
        if (instance == null || instance.appContext != appContext) {
            instance = new SearchHistoryManager(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE (type, keyword) makes SQLite reject a second row for the same pair, so callers
        // query first and update when a row exists.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, keyword TEXT,"
                + " count INTEGER, time INTEGER, UNIQUE (type, keyword))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** @return the history of the keyword in the type, or null */
    public SearchHistory query(int type, String keyword) {
        // Columns are read back by index in the order listed here: 0 id, 1 count, 2 time.
        Cursor cursor = getReadableDatabase().query("history", new String[]{"id", "count", "time"},
                "type = ? AND keyword = ?", new String[]{String.valueOf(type), keyword}, null, null, null);
        try {
            // No matching row gives null, the caller's cue to insert.
            if (!cursor.moveToFirst()) {
                return null;
            }
            SearchHistory history = new SearchHistory();
            history.setId(cursor.getLong(0));
            history.setType(type);
            history.setKeyword(keyword);
            history.setCount(cursor.getInt(1));
            history.setTime(cursor.getLong(2));
            return history;
        } finally {
            // In finally, so the early return also releases the cursor.
            cursor.close();
        }
    }

    public void insert(SearchHistory history) {
        // The returned row id is stored back so update can address the row; Android's insert
        // returns -1 when SQLite rejects the row.
        history.setId(getWritableDatabase().insert("history", null, values(history)));
    }

    public void update(SearchHistory history) {
        // Matches by id only, so the history must come from query or insert; all four columns are
        // rewritten, type and keyword included.
        getWritableDatabase().update("history", values(history), "id = ?", new String[]{String.valueOf(history.getId())});
    }

    /**
     * Leaves id out, so the database assigns it on insert and update never changes it.
     */
    private static ContentValues values(SearchHistory history) {
        ContentValues values = new ContentValues();
        values.put("type", history.getType());
        values.put("keyword", history.getKeyword());
        values.put("count", history.getCount());
        values.put("time", history.getTime());
        return values;
    }
}
