/*
 * SQLite store with two tables. resource holds one row per owner, cataid and res_key, with the
 * whole Resource as Gson JSON plus unit_id and sort_order. removed is a queue of deletions the
 * user made here. Readers decode the json column in sort_order; add upserts inside a transaction;
 * replace drops what the server no longer lists; the four-argument delete feeds the queue that
 * takeRemoved drains for ResourceLoader.reloadAll. Each getInstance builds a new DAO, but all of
 * them share one helper per application context.
 */
package com.elnoren.mobile.resource.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.resource.Resource;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stored resources of each user, in the user's order. A resource is kept once per owner,
 * category and key.
 */
public class ResourceDao {

    private static final String TABLE = "resource";
    private static final String REMOVED = "removed";
    /**
     * Primary-key selection; its arguments must come in the order owner, cataid, key.
     */
    private static final String KEY = "owner = ? AND cataid = ? AND res_key = ?";

    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    public ResourceDao(Context context) {
        helper = Database.getInstance(context);
    }

    public static ResourceDao getInstance(Context context) {
        return new ResourceDao(context);
    }

    /**
     * @return the owner's resources of the category (of every category when cataid is null), in
     * the owner's order
     */
    public List<Resource> query(String owner, String cataid) {
        List<Resource> resources = new ArrayList<Resource>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"},
                cataid == null ? "owner = ?" : "owner = ? AND cataid = ?",
                cataid == null ? new String[]{owner} : new String[]{owner, cataid}, null, null, "sort_order");
        try {
            while (cursor.moveToNext()) {
                // Only the json column is read, so owner, cataid and key come from the JSON
                // itself, not from the key columns.
                resources.add(gson.fromJson(cursor.getString(0), Resource.class));
            }
        } finally {
            cursor.close();
        }
        return resources;
    }

    /**
     * Stores the resources; one already stored keeps its place, a new one goes after the owner's
     * others.
     */
    public void add(List<Resource> resources) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Resource resource : resources) {
                ContentValues values = new ContentValues();
                values.put("unit_id", resource.getUnitId());
                values.put("json", gson.toJson(resource));
                String[] key = {resource.getOwner(), resource.getCataid(), resource.getKey()};
                // Tries an update by primary key first. If no row changed, the resource is new, so
                // the key columns are added and the row is inserted. An existing row keeps its
                // sort_order because the update never touches that column.
                if (db.update(TABLE, values, KEY, key) == 0) {
                    values.put("owner", key[0]);
                    values.put("cataid", key[1]);
                    values.put("res_key", key[2]);
                    // Next position after the owner's highest. For an owner with no rows, ifnull
                    // gives -1 and the first row gets 0; rows at 0 to 4 make the next one 5. This
                    // runs inside the transaction, so rows inserted earlier in the same loop
                    // count.
                    values.put("sort_order", DatabaseUtils.longForQuery(db,
                            "SELECT ifnull(max(sort_order), -1) + 1 FROM " + TABLE + " WHERE owner = ?", new String[]{key[0]}));
                    db.insert(TABLE, null, values);
                }
            }
            // Without this, endTransaction rolls back every row of the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The owner's resources of the category (every category when null) become these. */
    public void replace(String owner, String cataid, List<Resource> resources) {
        Set<String> kept = new HashSet<String>();
        for (Resource resource : resources) {
            kept.add(resource.getCataid() + "/" + resource.getKey());
        }
        // Only rows in the given cataid are candidates (all rows when cataid is null), so rows of
        // other categories survive. These deletions use the plain delete and are not queued for
        // the server.
        for (Resource stored : query(owner, cataid)) {
            if (!kept.contains(stored.getCataid() + "/" + stored.getKey())) {
                delete(owner, stored.getCataid(), stored.getKey());
            }
        }
        // Kept rows are updated in place and keep their order; new rows are appended.
        add(resources);
    }

    /** The resources' owner's order becomes the order of the list. */
    public void saveOrder(List<Resource> resources) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each row's sort_order becomes its list index, so a list of three gives 0, 1 and 2; rows
        // not in the list keep their old values. The updates run one by one, with no transaction.
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            ContentValues values = new ContentValues();
            values.put("sort_order", i);
            db.update(TABLE, values, KEY, new String[]{resource.getOwner(), resource.getCataid(), resource.getKey()});
        }
    }

    public void delete(String uid, String cataid, String key) {
        helper.getWritableDatabase().delete(TABLE, KEY, new String[]{uid, cataid, key});
    }

    /** Deletes the resource here and remembers it, until takeRemoved, to delete it on the server. */
    public void delete(String owner, String unitId, String key, String cataid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // unit_id is compared through ifnull, so a null unitId matches rows whose unit_id is
        // either null or empty.
        if (db.delete(TABLE, "owner = ? AND ifnull(unit_id, '') = ? AND res_key = ? AND cataid = ?",
                new String[]{owner, unitId == null ? "" : unitId, key, cataid}) > 0) {
            // Only a delete that actually removed a row is queued, so repeating the call adds no
            // duplicate entry.
            ContentValues values = new ContentValues();
            values.put("owner", owner);
            values.put("cataid", cataid);
            values.put("res_key", key);
            db.insert(REMOVED, null, values);
        }
    }

    /** @return the owner's resources deleted here since the last call, each as {cataid, key} */
    public List<String[]> takeRemoved(String owner) {
        List<String[]> removed = new ArrayList<String[]>();
        Cursor cursor = helper.getReadableDatabase().query(REMOVED, new String[]{"cataid", "res_key"}, "owner = ?",
                new String[]{owner}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                removed.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            cursor.close();
        }
        // Clears the owner's queue right after reading it, so a second call returns an empty list.
        helper.getWritableDatabase().delete(REMOVED, "owner = ?", new String[]{owner});
        return removed;
    }

    private static class Database extends SQLiteOpenHelper {

        private static Database instance;
        private final Context appContext;

        private Database(Context appContext) {
            super(appContext, "resource.db", null, 1);
            this.appContext = appContext;
        }

        static synchronized Database getInstance(Context context) {
            Context appContext = context.getApplicationContext();
            // Keeps one helper per application context; a different application context replaces
            // the instance.
            if (instance == null || instance.appContext != appContext) {
                instance = new Database(appContext);
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT NOT NULL, unit_id TEXT, cataid TEXT NOT NULL,"
                    + " res_key TEXT NOT NULL, sort_order INTEGER, json TEXT, PRIMARY KEY (owner, cataid, res_key))");
            db.execSQL("CREATE TABLE " + REMOVED + " (owner TEXT NOT NULL, cataid TEXT, res_key TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
