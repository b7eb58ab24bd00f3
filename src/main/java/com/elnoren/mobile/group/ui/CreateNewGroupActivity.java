/*
 * Builds a name field and a create button in code. A tap checks the trimmed name, then sends one
 * create request with the intent's "folderid". The result is left to CreateGroupCallback, which
 * closes the screen on success.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.fanzhou.task.MsgRequestTask;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * Creates a group, named by the user, in the folder of the extra "folderid".
 */
public class CreateNewGroupActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setId(android.R.id.edit);
        nameView.setHint("小组名称");
        layout.addView(nameView);
        Button createButton = new Button(this);
        createButton.setText("创建");
        createButton.setOnClickListener(this);
        layout.addView(createButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes blank input count as empty, so no request is sent for it.
        String name = nameView.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show(this, "请输入小组名称");
            return;
        }
        // A missing "folderid" extra reaches getCreateGroupUrl as null. The answer's message is
        // parsed as a String.
        new MsgRequestTask<String>(this, ApiUrls.getCreateGroupUrl(getIntent().getStringExtra("folderid"), name),
                String.class, new CreateGroupCallback(this)).execute();
    }
}
