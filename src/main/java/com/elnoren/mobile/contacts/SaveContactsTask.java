package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import java.util.List;

/**
 * Calls saveToDatabase off the main thread with the list given at construction.
 */
class SaveContactsTask extends AsyncTask<Void, Void, Void> {
    final FriendManager owner;
    final List contacts;

    SaveContactsTask(FriendManager friendManager, List givenPersons) {
        owner = friendManager;
        contacts = givenPersons;
    }

    @Override
    protected Void doInBackground(Void... args) {
        owner.saveToDatabase(contacts);
        return null;
    }
}
