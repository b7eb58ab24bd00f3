/*
 * Forwards every finished edit of the keyword field to MyCourseSearchActivity.search, so the hit
 * list is rebuilt after each keystroke, paste or deletion; the before and during callbacks are
 * left empty.
 */
package com.elnoren.mobile.resource;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again each time the keyword changes.
 */
class CourseSearchWatcher implements TextWatcher {
    final MyCourseSearchActivity owner;

    CourseSearchWatcher(MyCourseSearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.search(s.toString());
    }
}
