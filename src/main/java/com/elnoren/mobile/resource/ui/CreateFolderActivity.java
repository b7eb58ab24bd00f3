/*
 * Picks a target course in onCreate and then builds the screen in code: a name field, a create
 * button and a hidden progress bar. The course comes from the "course" extra, or else from the
 * first stored course-type resource whose content is a Course. A click trims the typed name and
 * rejects it if empty; otherwise it hands the name to CreateFolderTask together with this
 * activity. If no course is found, the activity shows a toast and finishes before any view is set.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elnoren.core.BaseActivity;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * Names a new folder in a course: the "course" extra, else the first course the user teaches.
 */
public class CreateFolderActivity extends BaseActivity implements View.OnClickListener {

    Course course;
    /**
     * Package-visible, and added in the GONE state; nothing in this class makes it visible.
     */
    View progressView;
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (Course) getIntent().getSerializableExtra("course");
        if (course == null) {
            // Requires a signed-in user, because getId is called on getCurrentUser's result
            // without a null check.
            String uid = AccountManager.getInstance(this).getCurrentUser().getId();
            for (Resource resource : ResourceDao.getInstance(this).query(uid, ResourceCategory.COURSE_TYPE)) {
                // The course == null test keeps the first matching resource; the loop still runs
                // to the end but ignores later courses.
                if (course == null && ResourceUtils.getContent(resource) instanceof Course) {
                    course = (Course) ResourceUtils.getContent(resource);
                }
            }
        }
        if (course == null) {
            ToastUtil.show(this, "没有可以新建文件夹的课程");
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        // Android saves and restores view state only for views that have an id, so this keeps the
        // typed name when the activity is recreated.
        nameView.setId(android.R.id.edit);
        nameView.setHint(course.name + "：文件夹名称");
        layout.addView(nameView);
        Button createButton = new Button(this);
        createButton.setText("新建文件夹");
        createButton.setOnClickListener(this);
        layout.addView(createButton);
        progressView = new ProgressBar(this);
        progressView.setVisibility(View.GONE);
        layout.addView(progressView);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String name = nameView.getText().toString().trim();
        // The name is trimmed before this check, so a name made only of spaces is rejected as
        // empty.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show(this, "请输入文件夹名称");
        } else {
            new CreateFolderTask(this).execute(name);
        }
    }
}
