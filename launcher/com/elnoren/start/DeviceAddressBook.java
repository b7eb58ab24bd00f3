/*
 * Answers every query with one cursor built from the contacts array, whatever uri, selection or
 * sort order is asked for; ContactsExample fills that array after creating the provider.
 */
package com.elnoren.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The device's address book, the host's part: a provider for ContactsContract's authority whose
 * Data rows are the name, phone and email of each of the contacts (the data file's deviceContacts),
 * with the contact's place, from 1, as its id.
 */
public class DeviceAddressBook extends ContentProvider {

    /**
     * Starts empty, so a query made before the array is replaced returns a cursor with no rows.
     */
    JsonArray contacts = new JsonArray();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Each contact yields one row for each of name, phone and email it has, in that order. A
        // second contact with only a name and a phone gives rows with id 2 for the name type and
        // the phone type. Phone's constants name Data columns shared by all kinds, so one set of
        // three columns serves every row.
        String[][] kinds = {{"name", StructuredName.CONTENT_ITEM_TYPE}, {"phone", Phone.CONTENT_ITEM_TYPE}, {"email", Email.CONTENT_ITEM_TYPE}};
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.MIMETYPE, Phone.DATA1});
        for (int i = 0; i < contacts.size(); i++) {
            JsonObject contact = contacts.get(i).getAsJsonObject();
            for (String[] kind : kinds) {
                if (contact.has(kind[0])) {
                    cursor.addRow(new Object[]{String.valueOf(i + 1), kind[1], contact.get(kind[0]).getAsString()});
                }
            }
        }
        return cursor;
    }

    /**
     * Every operation other than query does nothing and returns true, null or 0.
     */
    public boolean onCreate() { return true; }
    public String getType(Uri uri) { return null; }
    public Uri insert(Uri uri, ContentValues values) { return null; }
    public int delete(Uri uri, String selection, String[] args) { return 0; }
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
