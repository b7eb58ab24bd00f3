/*
 * Builds a one-field form in code and, on save, chooses between a local rename and a server
 * create. onCreate reads an optional folder from the "args" bundle, and that folder fixes the mode
 * for the activity's life. onClick checks the trimmed name. It then either returns at once or
 * waits for FolderCreateCallback, which calls finishWith when the server accepts.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.fanzhou.task.MsgRequestTask;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * Names a folder. Given args with option "edit" and a folder, it hands the renamed folder back
 * for the caller to save; without, it creates a folder on the server and hands that back. Either
 * way the result holds "option" and "folder" in its "result" bundle.
 */
public class GroupFolderEditorActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameView;
    /**
     * Null means create mode. Otherwise it holds the parcelled folder, which onClick renames in
     * place before handing it back.
     */
    private Group folder;

    /**
     * Adds no "args", so an intent built here opens the editor in create mode.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, GroupFolderEditorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        // If the bundle or its "folder" entry is missing, folder stays null and the screen
        // creates.
        folder = args == null ? null : (Group) args.getParcelable("folder");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        // The id lets the framework save and restore the typed text when the activity is
        // recreated.
        nameView.setId(android.R.id.edit);
        nameView.setHint("文件夹名称");
        if (folder != null) {
            nameView.setText(folder.getName());
        }
        layout.addView(nameView);
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        layout.addView(saveButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed, so a name of only spaces counts as empty: "  " becomes "" and shows
        // the prompt toast.
        String name = nameView.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show(this, "请输入文件夹名称");
        } else if (folder != null) {
            folder.setName(name);
            // Edit mode makes no request here and closes at once.
            finishWith("edit", folder);
        } else {
            // Uses the same save-URL builder as GroupManager.updateFolder, but with no folder id.
            // The activity stays open until FolderCreateCallback hears back.
            new MsgRequestTask<Group>(this, ApiUrls.getSaveFolderUrl(null, name), Group.class, new FolderCreateCallback(this)).execute();
        }
    }

    /**
     * Package-private so that FolderCreateCallback can close the activity. The option and the
     * folder are nested in a bundle under "result", not put directly on the intent.
     */
    void finishWith(String option, Group folder) {
        Bundle result = new Bundle();
        result.putString("option", option);
        result.putParcelable("folder", folder);
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
