/*
 * Writes and clears departments in the shared contacts database. Each getInstance call makes a new
 * wrapper, but all of them wrap the same ContactsDatabase helper and so see the same data.
 */
package com.elnoren.mobile.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

import java.util.List;

/**
 * Stored departments: cata 1 the unit's, 4 private ones.
 */
public class DepartmentStore {

    private final ContactsDatabase database;

    private DepartmentStore(ContactsDatabase database) {
        this.database = database;
    }

    public static DepartmentStore getInstance(Context context) {
        return new DepartmentStore(ContactsDatabase.getInstance(context));
    }

    /**
     * Runs as one transaction, so all rows commit together. An exception before
     * setTransactionSuccessful rolls back every row, and an empty list commits nothing.
     */
    public void insertAll(List<ContactsDepartmentInfo> departments) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContactsDepartmentInfo department : departments) {
                ContentValues values = new ContentValues();
                values.put("id", department.getId());
                values.put("name", department.getName());
                values.put("pid", department.getPid());
                values.put("cata", department.getCata());
                // A row with the same id and cata replaces the stored one, so loading the same
                // departments twice leaves one copy.
                db.insertWithOnConflict(ContactsDatabase.DEPARTMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearDepartments() {
        delete(1);
    }

    public void clearPrivateDepartments() {
        delete(4);
    }

    /**
     * Removes only the rows of this category; the other category's rows stay.
     */
    private void delete(int cata) {
        database.getWritableDatabase().delete(ContactsDatabase.DEPARTMENT, "cata = ?", new String[]{String.valueOf(cata)});
    }
}
