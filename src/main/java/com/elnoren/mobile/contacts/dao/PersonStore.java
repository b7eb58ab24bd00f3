/*
 * Reads and writes persons in the shared contacts database, one row per uid and cata. Loads come
 * as lists written in one transaction, and clears and queries select by cata. Every query goes
 * through one private method that maps rows back to ContactPersonInfo, ordered by category and
 * then by row order.
 */
package com.elnoren.mobile.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored persons. A person is kept once per category: 1 the unit's contacts, 4 private contacts,
 * 8 fetched by uid, 16 friends; storing it again in the same category replaces it.
 */
public class PersonStore {

    private final ContactsDatabase database;

    private PersonStore(ContactsDatabase database) {
        this.database = database;
    }

    /**
     * Each call makes a new wrapper over the one shared helper, so every store sees the same rows.
     */
    public static PersonStore getInstance(Context context) {
        return new PersonStore(ContactsDatabase.getInstance(context));
    }

    /**
     * All or nothing: an exception before setTransactionSuccessful makes endTransaction roll back
     * every row of the list.
     */
    public void insertAll(List<ContactPersonInfo> persons) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContactPersonInfo person : persons) {
                ContentValues values = new ContentValues();
                values.put("uid", person.getUid());
                values.put("puid", person.getPuid());
                values.put("name", person.getName());
                values.put("fullpinyin", person.getFullpinyin());
                values.put("simplepinyin", person.getSimplepinyin());
                values.put("phone", person.getPhone());
                values.put("email", person.getEmail());
                values.put("type", person.getType());
                values.put("topsign", person.getTopsign());
                values.put("cata", person.getCata());
                values.put("insert_time", person.getInsertTime());
                // resCount has no column and is not written.
                values.put("attention_time", person.getAttentionTime());
                // Replacing deletes the old row and inserts a new one, which moves it to the end
                // of the rowid order. Storing friends A, B, C and then A again reads back B, C, A.
                db.insertWithOnConflict(ContactsDatabase.PERSON, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteByCata(int cata) {
        // Removes one category only; a uid also stored under another cata keeps that row.
        database.getWritableDatabase().delete(ContactsDatabase.PERSON, "cata = ?", new String[]{String.valueOf(cata)});
    }

    public void clearContacts() {
        deleteByCata(1);
    }

    public void clearPrivateContacts() {
        deleteByCata(4);
    }

    public List<ContactPersonInfo> queryByCata(int cata) {
        return query("cata = ?", new String[]{String.valueOf(cata)});
    }

    /**
     * @return the person with this uid, from whichever category holds it, or null
     */
    public ContactPersonInfo queryByUid(String uid) {
        // Rows come sorted by cata, so when copies exist under 4 and 16 the cata-4 copy is
        // returned.
        List<ContactPersonInfo> persons = query("uid = ?", new String[]{uid});
        return persons.isEmpty() ? null : persons.get(0);
    }

    public List<ContactPersonInfo> getAll() {
        // Covers every category, so a person stored as both contact and friend appears twice,
        // grouped by cata in ascending order.
        return query(null, null);
    }

    private List<ContactPersonInfo> query(String selection, String[] args) {
        List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
        Cursor cursor = database.getReadableDatabase().query(ContactsDatabase.PERSON, null, selection, args,
                null, null, "cata, rowid");
        try {
            while (cursor.moveToNext()) {
                ContactPersonInfo person = new ContactPersonInfo();
                person.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                person.setPuid(cursor.getString(cursor.getColumnIndexOrThrow("puid")));
                person.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                person.setFullpinyin(cursor.getString(cursor.getColumnIndexOrThrow("fullpinyin")));
                person.setSimplepinyin(cursor.getString(cursor.getColumnIndexOrThrow("simplepinyin")));
                person.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
                person.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                // A NULL integer column reads back as 0.
                person.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                person.setTopsign(cursor.getInt(cursor.getColumnIndexOrThrow("topsign")));
                person.setCata(cursor.getInt(cursor.getColumnIndexOrThrow("cata")));
                person.setInsertTime(cursor.getLong(cursor.getColumnIndexOrThrow("insert_time")));
                person.setAttentionTime(cursor.getLong(cursor.getColumnIndexOrThrow("attention_time")));
                persons.add(person);
            }
        } finally {
            // Closed in finally, so an exception while mapping rows does not leave the cursor
            // open.
            cursor.close();
        }
        return persons;
    }
}
