/*
 * Binds one shared-data row to the listener, capturing that row's SharedData when the row is
 * built, so a tap reports the item the row shows.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.attention.model.SharedData;

/**
 * A tap on a row of shared data.
 */
class SharedRowClickListener implements View.OnClickListener {
    final SharedDataAdapter.AttentionShareListener listener;
    final SharedData data;

    SharedRowClickListener(SharedDataAdapter.AttentionShareListener listener, SharedData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        listener.onSharedDataClick(data);
    }
}
