/*
 * Relies on NameListActivity: showList sets up the list under the notebook name before loadNames
 * fetches the entries from the notebook-notes URL.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.NameListActivity;

/**
 * The titles of the notes in the notebook of the "args" bundle's "noteBookCid", under its
 * "noteBookName".
 */
public class NoteListResultActivity extends NameListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        showList(args.getString("noteBookName"));
        loadNames(ApiUrls.getNotebookNotesUrl(args.getString("noteBookCid")));
    }
}
