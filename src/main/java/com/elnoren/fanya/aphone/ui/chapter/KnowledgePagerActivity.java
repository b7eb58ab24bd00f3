/*
 * Hosts KnowledgeFragment in the content view, passing on the "from" extra.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.os.Bundle;

import com.elnoren.core.BaseActivity;

/**
 * Shows the chosen chapter in the mode of the "from" extra; once shown, it hands RESULT_OK back.
 */
public class KnowledgePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would show two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, KnowledgeFragment.newInstance(getIntent().getStringExtra("from"))).commit();
        }
        // The result is set in onCreate, so the caller gets RESULT_OK even if the user leaves
        // immediately.
        setResult(RESULT_OK);
    }
}
