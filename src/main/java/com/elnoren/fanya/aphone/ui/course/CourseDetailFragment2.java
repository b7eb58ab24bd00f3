/*
 * Shows a teacher's course page: a header with the cover, shortcuts to homework, statistics,
 * notice, discussion, exam and a class picker, above a swipeable list of chapters. onResume, a
 * class pick, a retry tap, refresh or an OK result call reloadChapters. That restarts a loader
 * whose background listener loads the class for the static selectedClassId into CourseState. Back
 * on the main thread, handleLoadResult copies CourseState.course.chapterList into the list behind
 * ChapterAdapter and updates the header. Most actions read ids from the shared CourseState, not
 * from this fragment's own course field.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.ClickGuard;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.PopupManager;
import com.elnoren.fanya.aphone.AppNavigator;
import com.elnoren.fanya.aphone.R;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgeFragment;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.aphone.view.AsyncImageView;
import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.api.ApiResult;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.CourseDataHelper;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Knowledge;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * chapter page
 */
public class CourseDetailFragment2 extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ChapterAdapter.ChapterActionListener {

    /**
     * Set from getActivity in onCreateView; the listener classes in this package read it, as do
     * the fields below that are not private.
     */
    Context context;
    private LayoutInflater inflater;

    private Button editButton;

    private TextView titleView;
    private AsyncImageView coverImage;
    TextView classNameView;

    private TextView homeworkView;
    private TextView statisticsView;
    private TextView noticeView;
    private TextView discussGroupView;
    private TextView examView;
    private TextView manageView;

    private View anchorView;//点击时弹出班级popuwindow时用
    ImageView arrowView;
    private RelativeLayout classLayout;
    private SwipeListView listView;
    private ChapterAdapter chapterAdapter;

    private View reloadView;
    private View waitView;

    /**
     * The same list object is handed to ChapterAdapter, so refreshChapters refills it in place and
     * then notifies the adapter.
     */
    private ArrayList<Knowledge> chapters;

    /**
     * Static, so the chosen class is shared with ClassMenuAdapter, ClassMenuItemClickListener and
     * every instance of this page, and is read by the background load.
     */
    public static String selectedClassId;
    /**
     * The chapter last opened from this page, handed to the adapter on each refresh so it stays
     * selected.
     */
    private String selectedKnowledgeId;

    private Course course;

    PopupWindow classMenuPopup;

    /**
     * Stays true until the first reloadChapters call; onResume re-syncs CourseState.clazz
     * only after that.
     */
    private boolean loadPending = true;

    /**
     * The course is kept only in a field, not in the fragment's arguments, so a page recreated by
     * the system has no course and onCreateView returns null.
     */
    public static CourseDetailFragment2 newInstance(Course course) {
        CourseDetailFragment2 fragment = new CourseDetailFragment2();
        fragment.setCourse(course);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(context, "openTeacherCourse");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        context = getActivity();
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.teacher_course_activity, null);

        if (course != null) {
            initViews(rootView);

            // An existing CourseState.course is kept; it is CourseState.course, not the field,
            // that supplies the ids and chapters below.
            if (CourseState.course == null) {
                CourseState.course = course;
            }

            View headerView = inflater.inflate(R.layout.teacher_course_detail_chapter_header, null);

            homeworkView = (TextView) headerView.findViewById(R.id.course_homework);
            statisticsView = (TextView) headerView.findViewById(R.id.course_statistics);
            noticeView = (TextView) headerView.findViewById(R.id.course_notice);
            discussGroupView = (TextView) headerView.findViewById(R.id.course_discuss_group);
            examView = (TextView) headerView.findViewById(R.id.course_exam);
            manageView = (TextView) headerView.findViewById(R.id.course_manage);
            classLayout = (RelativeLayout) headerView.findViewById(R.id.rl_class);
            coverImage = (AsyncImageView) headerView.findViewById(R.id.course_img);
            // Fills the size placeholders with 640 and 280 and replaces the text "origin" with
            // "270_160c" before loading the cover.
            String photoUrl = course.imageurl
                    .replace("{WIDTH}", "640")
                    .replace("{HEIGHT}", "280")
                    .replace("origin", "270_160c");
            coverImage.setImageUrl(photoUrl);
            anchorView = headerView.findViewById(R.id.view_line);
            classNameView = (TextView) headerView.findViewById(R.id.class_checked);
            arrowView = (ImageView) headerView.findViewById(R.id.iv_select);

            homeworkView.setOnClickListener(this);
            statisticsView.setOnClickListener(this);
            noticeView.setOnClickListener(this);
            discussGroupView.setOnClickListener(this);
            examView.setOnClickListener(this);
            manageView.setOnClickListener(this);
            classLayout.setOnClickListener(this);

            // The header takes list position 0, and getItemAtPosition returns null for it, so a
            // header tap falls through the null check in onItemClick.
            listView.addHeaderView(headerView);
            listView.setOnItemClickListener(this);
            chapters = new ArrayList<Knowledge>();
            view = rootView;
        }

        return view;
    }

    private void initViews(View v) {
        listView = ((SwipeListView) v.findViewById(R.id.listView));
        // Rows can only be swiped left, and opening one closes any other open row.
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        listView.setMultipleOpenEnabled(false);

        titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(course.name);

        editButton = (Button) v.findViewById(R.id.btn_course_edit);
        editButton.setOnClickListener(this);

        waitView = v.findViewById(R.id.pgWait);
        waitView.setVisibility(View.GONE);

        reloadView = v.findViewById(R.id.reload);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-points CourseState.clazz to the course's class with the selected id; with no match
        // the previous class is left in place.
        if ((!loadPending) && (CourseState.course.clazzList != null)) {
            for (Clazz clazz : CourseState.course.clazzList) {
                if (clazz.id.equals(selectedClassId)) {
                    CourseState.clazz = clazz;
                }
            }
        }

        // Runs on every resume with a course, including the first, so its chapters are always
        // reloaded. A page recreated without its course has no views to load into.
        if (course != null) reloadChapters();

    }

    private void refreshChapters() {
        // Does nothing until both CourseState values are set; the adapter is created on the first
        // successful load and reused after that.
        if ((CourseState.clazz != null) && (CourseState.course != null)) {
            if (chapterAdapter == null) {
                chapterAdapter = new ChapterAdapter(getActivity(), chapters);
                chapterAdapter.setListener(this);
                listView.setAdapter(chapterAdapter);
            }

            chapters.clear();
            chapters.addAll(CourseState.course.chapterList);
            chapterAdapter.setSelectedKnowledge(selectedKnowledgeId);
            chapterAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("fragment.....onDestroy", getClass().getName());
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        String url;
        int id = v.getId();
        if (id == R.id.course_homework) {
            //作业
            AppNavigator navigator = AppNavigator.getInstance();
            url = String.format(ApiUrls.homeworkUrl(),
                    CourseState.course.id, CourseState.clazz.id);
            navigator.openPage(getActivity(), getString(R.string.work),
                    2, url);

        } else if (id == R.id.course_statistics) {
            //统计
            AppNavigator navigator = AppNavigator.getInstance();
            url = String.format(ApiUrls.statisticsUrl(),
                    CourseState.course.id, CourseState.clazz.id);
            navigator.openUrl(getActivity(), "统计", 2, url);

        } else if (id == R.id.course_notice) {
            //通知
            AppNavigator.getInstance().openNotice(getActivity(),
                    CourseState.course.clazzList,
                    CourseState.course.id,
                    CourseState.course.name);

        } else if (id == R.id.course_discuss_group) {
            //讨论组
            AppNavigator navigator = AppNavigator.getInstance();
            // With a page switcher the discussion fragment is shown in place; without one a
            // separate discussion screen is opened.
            if (pageSwitcher != null) {
                Fragment bbsFragment =
                        navigator.getBbsFragment(CourseState.clazz.bbsid);
                pageSwitcher.show(bbsFragment);
            } else {
                navigator.openBbs(getActivity(), CourseState.clazz.bbsid);
            }

        } else if (id == R.id.rl_class) {
            //班级
            showClassMenu();

        } else if (id == R.id.btn_course_edit) {
            AppNavigator navigator = AppNavigator.getInstance();
            url = String.format(ApiUrls.editCourseUrl(), CourseState.course.id);
            navigator.openPage(getActivity(), "编辑课程",
                    2, url);

        } else if (id == R.id.course_exam) {
            //考试
            AppNavigator navigator = AppNavigator.getInstance();
            url = String.format(ApiUrls.examUrl(),
                    CourseState.course.id, CourseState.clazz.id);
            navigator.openPage(getActivity(), "考试",
                    2, url);

        } else if (id == R.id.course_manage) {
            //管理
            ToastUtil.show(context, "正在努力开发中......");

        }
    }

    /**
     * 弹出班级菜单
     */
    private void showClassMenu() {
        // The popup and its adapter are built once and reused, so the menu lists the clazzList
        // object that was present when it first opened.
        if (classMenuPopup == null) {
            createClassMenu();
        }
        // Focusable so the popup's list gets key events, which ClassMenuKeyListener needs for the
        // Menu key.
        classMenuPopup.setFocusable(true);
        classMenuPopup.showAsDropDown(anchorView, 0, 0);
        PopupManager.getInstance().add(classMenuPopup);
        classNameView.setTextColor(context.getResources().getColor(R.color.bg_select_tv));
        arrowView.setImageResource(R.drawable.select_up);
    }

    /**
     * 创建班级菜单
     */
    private void createClassMenu() {
        View contentView = inflater.inflate(R.layout.popup_class_menu, null);
        ListView classList = (ListView) contentView.findViewById(R.id.lv_menu);
        ClassMenuAdapter adapter = new ClassMenuAdapter(context, CourseState.course.clazzList);
        classList.setAdapter(adapter);
        classList.setOnItemClickListener(new ClassMenuItemClickListener(this, adapter));
        classList.setOnKeyListener(new ClassMenuKeyListener(this));
        // A background drawable lets touches outside the popup close it; being transparent, it
        // leaves the popup's own layout as the only thing drawn.
        classMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        classMenuPopup.setOutsideTouchable(true);
        classMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        classMenuPopup.setOnDismissListener(new ClassMenuDismissListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ClickGuard reports as coming too fast, using a 100 ms window, are ignored.
        if (ClickGuard.isFastClick(100L)) {
            return;
        }

        Knowledge knowledge = (Knowledge) listView.getItemAtPosition(position);
        // Null means the header row was tapped; layer-1 part headers are not opened either.
        if ((knowledge != null) && (knowledge.layer != 1)) {
            selectedKnowledgeId = knowledge.id;
            // Both ways of opening pass only "teacher", so the chapter to show travels through
            // this static id.
            KnowledgeFragment.currentKnowledgeId = knowledge.id;
            KnowledgeFragment knowledgeFragment = KnowledgeFragment.newInstance("teacher");
            if (pageSwitcher != null) {
                pageSwitcher.show(knowledgeFragment);
            } else {
                Intent intent = new Intent(getActivity(), KnowledgePagerActivity.class);
                intent.putExtra("from", "teacher");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result for CourseDataHelper.REQUEST_CODE reloads; other results leave the
        // list as it is.
        if (requestCode == CourseDataHelper.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                reloadChapters();
            }
        }
    }

    @Override
    public void onStatusClick(Knowledge knowledge) {
        AppNavigator navigator = AppNavigator.getInstance();
        String url = String.format(ApiUrls.publishUrl(),
                CourseState.course.id, knowledge.id);
        navigator.openPage(getActivity(), "任务点发放",
                2, url);
    }

    @Override
    public void onPublishClick(Knowledge knowledge) {
        // Closes the swiped-open row before leaving, so it isn't still open on return.
        listView.closeOpenedItems();
        AppNavigator navigator = AppNavigator.getInstance();
        String url = String.format(ApiUrls.publishUrl(),
                CourseState.course.id, knowledge.id);
        navigator.openPage(getActivity(), "任务点发放",
                2, url);
    }

    @Override
    public void refresh() {
        super.refresh();
        reloadChapters();
    }

    final void reloadChapters() {
        // The edit button stays hidden until a load succeeds with both a course and a class set.
        editButton.setVisibility(View.GONE);
        loadPending = false;
        loadCourseData();
    }

    /**
     * One fixed id, so each reload replaces the one chapter loader.
     */
    private static final int LOADER_ID = 36912;

    /**
     * 加载班级及章节数据
     */
    private void loadCourseData() {
        // initLoader with an id that already exists would reuse the old loader and its old result;
        // destroying it first forces a fresh background load.
        getLoaderManager().destroyLoader(LOADER_ID);
        Bundle bundle = new Bundle();
        // The URL is filled with three empty strings; the data itself comes from
        // ChapterLoadingListener, which fills the result in the background.
        bundle.putString("apiUrl", String.format(ApiUrls.chapterListUrl(), "", "", ""));
        getLoaderManager().initLoader(LOADER_ID, bundle, new CourseLoaderCallbacks());
        waitView.setVisibility(View.VISIBLE);
    }

    private void handleLoadResult(Result result) {
        // A null result returns early and changes nothing on screen.
        if (result == null) return;
        ApiResult apiResult = (ApiResult) result.getData();
        if (apiResult != null) {
            if (!apiResult.success) {
                showRetry();
                // The toast is shown only while the fragment is still attached to an activity.
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.error_data, Toast.LENGTH_LONG).show();
                }
            } else {
                reloadView.setVisibility(View.GONE);
                refreshChapters();
                if ((CourseState.course != null) && (CourseState.clazz != null)
                        && (CourseState.course.clazzList != null)) {
                    // The class picker appears only with two or more classes; a course with a
                    // single class hides it.
                    if (CourseState.course.clazzList.size() < 2) {
                        classLayout.setVisibility(View.GONE);
                    } else {
                        classLayout.setVisibility(View.VISIBLE);
                    }
                    classNameView.setText(CourseState.clazz.name);
                    editButton.setVisibility(View.VISIBLE);
                }

                loadPending = false;
            }
            waitView.setVisibility(View.GONE);
        } else {
            showRetry();
        }
    }

    private class CourseLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new ChapterLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            deliverResult((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void deliverResult(Loader<Result> loader, Result result) {
            handleLoadResult(result);
        }
    }

    private class ChapterLoadingListener implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader dataLoader, Result result) {
            // Runs off the main thread. success stays false unless loadClazz returns a class. When
            // it does, CourseState.clazz is replaced and the course's chapter list is taken from
            // that class. handleLoadResult then reads both.
            ApiResult categoryResult = new ApiResult();
            Clazz clazz = CourseDataHelper.loadClazz(getActivity(), selectedClassId);
            if (clazz != null) {
                CourseState.clazz = clazz;
                categoryResult.success = true;
                CourseState.course.chapterList = CourseState.clazz.course.chapterList;

            }
            result.setData(categoryResult);

        }
    }

    private void showRetry() {
        reloadView.setVisibility(View.VISIBLE);
        // A tap on the reload view starts the whole load again through reloadChapters.
        reloadView.setOnClickListener(new RetryClickListener(this));
    }

}
