/*
 * Reacts to flower changes. Positive counts update the fragment's display while its flower helper
 * is enabled, and retry requests reload flowers while the retry count is below 2.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;

class FlowerListener implements FlowerManager.FlowerChangeListener {

    final MyAndFriendsSubDataFragment fragment;

    FlowerListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowerCountChanged(int count) {
        if (count > 0 && fragment.flowerHelper.isEnabled()) {
            fragment.updateFlowerCount(count);
        }
    }

    @Override
    public void onFlowerRetry() {
        // Starting from 0, reloads run at counts 0 and 1 and then stop at 2. Nothing here resets
        // the count.
        if (fragment.flowerRetryCount < 2) {
            fragment.loadFlowers();
            fragment.flowerRetryCount++;
        }
    }

}
