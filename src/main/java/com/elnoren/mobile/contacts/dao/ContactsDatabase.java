/*
 * An SQLite helper shared by PersonStore and DepartmentStore, held as one instance per application
 * context. Both tables key rows by an id together with cata. That key lets the stores'
 * replace-on-conflict inserts overwrite a row only within its own category.
 */
package com.elnoren.mobile.contacts.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contacts database: persons and departments, each row kept per category (cata).
 */
class ContactsDatabase extends SQLiteOpenHelper {

    static final String PERSON = "person";
    static final String DEPARTMENT = "department";

    private static ContactsDatabase instance;
    private final Context appContext;

    private ContactsDatabase(Context appContext) {
        super(appContext, "contacts.db", null, 1);
        this.appContext = appContext;
    }

    /**
     * Synchronized so two threads cannot create two helpers at once. A different application
     * context replaces the held instance.
     */
    static synchronized ContactsDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ContactsDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no column for resCount; person rows hold the rest of ContactPersonInfo.
        db.execSQL("CREATE TABLE " + PERSON + " (uid TEXT NOT NULL, puid TEXT, name TEXT, fullpinyin TEXT,"
                + " simplepinyin TEXT, phone TEXT, email TEXT, type INTEGER, topsign INTEGER, cata INTEGER NOT NULL,"
                + " insert_time INTEGER, attention_time INTEGER, PRIMARY KEY (uid, cata))");
        db.execSQL("CREATE TABLE " + DEPARTMENT + " (id TEXT NOT NULL, name TEXT, pid TEXT, cata INTEGER NOT NULL,"
                + " PRIMARY KEY (id, cata))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
