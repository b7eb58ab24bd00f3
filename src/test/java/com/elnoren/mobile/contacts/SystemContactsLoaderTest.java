/*
 * Tests the loader that reads the device address book. A content provider registered for the
 * contacts authority answers every query with the same cursor of three contacts. load runs the
 * loader with a keyword, waits with Host.settle and returns what it posted. The asserts show that
 * contacts without a phone are dropped, that uids, phones and pinyin are derived, and that keyword
 * matching ignores case and looks only at the first valid phone and email.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.elnoren.start.DeviceAddressBook;
import com.elnoren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemContactsLoaderTest {

    /** The device's address book: three contacts, one of them without a phone number. */
    public static class AddressBook extends DeviceAddressBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every row has the same three columns, contact id, mime type and data, so a contact's
            // name, phone and email rows are tied together only by the id.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.MIMETYPE, Phone.DATA1});
            cursor.addRow(new Object[]{"1", StructuredName.CONTENT_ITEM_TYPE, "张伟"});
            // Contact 1 has two phones, the first in formatted form; contact 2 has only an email
            // and no phone.
            cursor.addRow(new Object[]{"1", Phone.CONTENT_ITEM_TYPE, "+86 138-0000-0001"});
            cursor.addRow(new Object[]{"1", Phone.CONTENT_ITEM_TYPE, "13900000002"});
            cursor.addRow(new Object[]{"2", StructuredName.CONTENT_ITEM_TYPE, "Anna"});
            cursor.addRow(new Object[]{"2", Email.CONTENT_ITEM_TYPE, "anna@example.com"});
            cursor.addRow(new Object[]{"3", StructuredName.CONTENT_ITEM_TYPE, "Bob"});
            cursor.addRow(new Object[]{"3", Phone.CONTENT_ITEM_TYPE, "13700000003"});
            cursor.addRow(new Object[]{"3", Email.CONTENT_ITEM_TYPE, "bob@example.com"});
            // This second email row of contact 3 is not a valid address.
            cursor.addRow(new Object[]{"3", Email.CONTENT_ITEM_TYPE, "bob at work"});
            return cursor;
        }
    }

    private List<ContactPersonInfo> load(String keyword) throws Exception {
        // found is filled from the listener callback, so it is complete only after Host.settle
        // returns.
        final List<ContactPersonInfo> found = new ArrayList<ContactPersonInfo>();
        SystemContactsLoader loader = new SystemContactsLoader(RuntimeEnvironment.getApplication());
        loader.setTaskListener(new com.fanzhou.task.TaskListenerAdapter() {
            @Override
            public void onPostExecute(Object result) {
                found.addAll((List<ContactPersonInfo>) result);
            }
        });
        loader.execute(keyword);
        Host.settle();
        return found;
    }

    @Test
    public void contactsWithAPhoneAreFilteredByKeyword() throws Exception {
        // Registers AddressBook as the contacts provider, so the loader's queries reach its
        // cursor.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        List<ContactPersonInfo> all = load("");
        // Contact 2 has no phone, so only contacts 1 and 3 remain.
        assertEquals(2, all.size());
        ContactPersonInfo first = all.get(0);
        // The uid is the contact id prefixed with sys_. "+86 138-0000-0001" becomes 13800000001
        // once the country code and separators are dropped, and the full pinyin ends with a space.
        assertEquals("sys_1", first.getUid());
        assertEquals("13800000001", first.getPhone());
        assertEquals("zhang wei ", first.getFullpinyin());
        // Upper case "BOB@" still finds contact 3 through its email, so matching ignores case.
        assertEquals("Bob", load("BOB@").get(0).getName());
        // Only the first valid email is kept.
        assertEquals(0, load("work").size());
        // Only the first valid phone is kept, and a contact without one is left out.
        assertEquals(0, load("0002").size());
        assertEquals(0, load("anna").size());
    }
}
