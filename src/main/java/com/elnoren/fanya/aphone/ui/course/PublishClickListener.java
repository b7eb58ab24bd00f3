/*
 * Forwards a tap on a chapter row's publish view to the adapter's listener, together with the item
 * captured when the row was bound. A tap with no listener set is ignored.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class PublishClickListener implements View.OnClickListener {

    final ChapterAdapter adapter;
    final Knowledge knowledge;

    PublishClickListener(ChapterAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPublishClick(knowledge);
        }
    }
}
