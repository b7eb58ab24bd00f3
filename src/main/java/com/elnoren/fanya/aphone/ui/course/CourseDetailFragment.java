/*
 * Shows one course's detail screen: a header of feature entries (discussion, Q&A, notices, work,
 * exams, thesis, materials, chat) above a list of chapters. Once the activity is created,
 * refreshChapters starts a loader whose LoadStatusListener fetches the course status in the
 * background, and CourseLoaderCallbacks hands the result to handleStatus. handleStatus reads the
 * shared static CourseState.course and CourseState.clazz to decide which entries show and to fill
 * the ChapterAdapter. The chat entry reuses the same loader id through LessonStatusCallbacks. A
 * long press on the current chapter row opens a verification-code popup. Going back clears
 * CourseState.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.ClickGuard;
import com.android.common.utils.LogUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.fanya.aphone.AppNavigator;
import com.elnoren.fanya.aphone.R;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgeFragment;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.aphone.view.AsyncImageView;
import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.CourseDataHelper;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;
import com.elnoren.fanya.common.model.LessonStatus;
import com.elnoren.fanya.flower.ViewMoocPetal;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the adapter's VerifyCallback, so ChapterAdapter can ask this fragment to open the
 * verification popup for a chapter.
 */
public class CourseDetailFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ChapterAdapter.VerifyCallback {

	/*  data  */
	private int REQUEST_KNOWLEDGE = 111;
	/**
	 * Supplied through newInstance or setClazz before the view is created. onCreateView finishes
	 * the host activity when this field or its course is null. It feeds the title, cover image,
	 * chat id check and the flower view, while handleStatus reads CourseState.clazz instead.
	 */
	private Clazz clazz;

	/* widget */
	private ListView chapterListView;
	/**
	 * Static handle to the most recently created fragment; newInstance sets it and onBackPressed
	 * clears it.
	 */
	public static CourseDetailFragment instance = null;
	public static String extraData;

	/**
	 * Hidden once a status load succeeds outside review mode.
	 */
	private LinearLayout unfinishTipLayout;
	private View headerLineView;
	/**
	 * Shows the class start date only while the class has not started; otherwise it is hidden.
	 */
	private TextView openTimeView;
	private AsyncImageView courseImage;

	/**
	 * Progress indicator shown while any load or check runs. onItemClick also treats it as a busy
	 * flag, and the adapter receives it through setWaitView.
	 */
	View waitView;
	private TextView titleView;
	private TextView courseInfoView;

	/**
	 * Hidden in initViews; a click opens the class discussion, the same as the discussion entry.
	 */
	private Button joinButton;

	private LinearLayout studyCourseLayout;
	private LinearLayout discussLayout;
	private LinearLayout questionLayout;
	private LinearLayout noticeLayout;
	private LinearLayout workLayout;
	private LinearLayout examLayout;
	private LinearLayout thesisLayout;
	private LinearLayout datumLayout;
	private RelativeLayout chatLayout;
	private LinearLayout classLineLayout;

	private TextView classNameView;
	private TextView classTimeView;

	/**
	 * Shown only when CourseState.clazz.state is 1, together with a text explaining that chapter
	 * content is unavailable on mobile.
	 */
	private LinearLayout reviseLayout;
	private TextView reviseTipView;

	private ViewMoocPetal flowerView;
	/**
	 * Shown after a failed status load; a click on it runs loadCourseStatus again.
	 */
	private View reloadView;

	/* component */
	private ChapterAdapter chapterAdapter;

	/* config */
	private int openMode = 0;
	/**
	 * Cleared only after a successful load outside review mode; until then onResume does not start
	 * a background refresh.
	 */
	private boolean firstLoad = true;

	/**
	 * Chapter id read from the fragment arguments. After the first successful load handleStatus
	 * tries to open the matching chapter, then sets this to null so it is handled once.
	 */
	private String knowledgeId;
	/**
	 * When true, list refreshes scroll to the adapter's current chapter if its position is greater
	 * than 5.
	 */
	private boolean scrollToCurrent = true;

	public void setClazz(Clazz clazz) {
		this.clazz = clazz;
	}

	public CourseDetailFragment() {

	}

	/**
	 * Assigns the static instance field through the new object and stores the class. Arguments are
	 * not set here, yet onCreateView calls getArguments(), so the caller must supply a Bundle
	 * before the fragment is shown.
	 */
	public static CourseDetailFragment newInstance(Clazz clazz) {
		CourseDetailFragment fragment = new CourseDetailFragment();
		fragment.instance=fragment;
		fragment.setClazz(clazz);
		return fragment;
	}

	private Animation animation = null;
	/**
	 * When true, LoadStatusListener waits three seconds before fetching. onRefresh and a returning
	 * chapter page set it; a successful normal-mode load clears it.
	 */
	boolean needRefresh = false;
	/**
	 * Shared by the course-status loader and the chat-status loader, so starting either one
	 * destroys the other.
	 */
	private static final int LOADER_ID = 32769;
	private static final int TIMEOUT_MS = 5000;
	/**
	 * Host activity captured in onAttach. It is used for dialogs, toasts, loaders and finishing
	 * the page.
	 */
	Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		if (this.clazz != null && this.clazz.course != null) {
			// getArguments() is dereferenced without a check, so arguments must exist before the
			// view is created.
			knowledgeId = getArguments().getString("knowledgeId");
			v = inflater.inflate(R.layout.student_course_activity, null);
			initViews(v);
			// Added as a list header, so list position 0 is this header and chapter rows start at
			// position 1. onItemLongClick relies on this offset.
			View headerView = inflater.inflate(
					R.layout.item_course_detail_chapter_header, null);

			unfinishTipLayout = (LinearLayout) headerView
					.findViewById(R.id.job_unfinish_tip);
			courseImage = (AsyncImageView) headerView
					.findViewById(R.id.course_img);

			String imgUrl = null;
			if (clazz.course.imageurl != null) {
				// Rewrites the cover URL by replacing the "origin" segment before loading. When
				// the course has no URL, null is passed and the default course drawable is
				// supplied.
				imgUrl = clazz.course.imageurl.replace("origin", "270_160c");
			}
			courseImage.loadImage(imgUrl, R.drawable.default_course);
			courseInfoView = (TextView) headerView
					.findViewById(R.id.course_info);
			reviseLayout = (LinearLayout) headerView
					.findViewById(R.id.course_revise);
			studyCourseLayout = (LinearLayout) headerView
					.findViewById(R.id.study_course);
			reviseTipView = (TextView) headerView
					.findViewById(R.id.tv_revise_tip);
			reviseLayout.setVisibility(View.GONE);

			// 讨论、资料、公告
			discussLayout = (LinearLayout) headerView
					.findViewById(R.id.course_discuss_student);
			questionLayout = (LinearLayout) headerView
					.findViewById(R.id.course_question);
			noticeLayout = (LinearLayout) headerView
					.findViewById(R.id.course_notice_student);
			workLayout = (LinearLayout) headerView
					.findViewById(R.id.course_work_student);
			examLayout = (LinearLayout) headerView
					.findViewById(R.id.course_exam_student);
			thesisLayout = (LinearLayout) headerView
					.findViewById(R.id.course_thesis_student);
			datumLayout = (LinearLayout) headerView
					.findViewById(R.id.course_datum);
			chatLayout = (RelativeLayout) headerView
					.findViewById(R.id.class_chat);
			classLineLayout = (LinearLayout) headerView
					.findViewById(R.id.class_line);
			classNameView = (TextView) headerView.findViewById(R.id.class_name);
			classTimeView = (TextView) headerView.findViewById(R.id.class_time);

			headerLineView = headerView.findViewById(R.id.view_line);
			// The header and footer are added here, before updateChapterAdapter or handleStatus
			// calls setAdapter. Older ListView versions accept header views only before an adapter
			// is set.
			chapterListView.addHeaderView(headerView);
			View footerView = inflater.inflate(
					R.layout.item_course_detail_chapter_footer, null);
			chapterListView.addFooterView(footerView);

			// 设置侦听器
			courseInfoView.setOnClickListener(this);
			joinButton.setOnClickListener(this);
			discussLayout.setOnClickListener(this);
			questionLayout.setOnClickListener(this);
			noticeLayout.setOnClickListener(this);
			workLayout.setOnClickListener(this);
			examLayout.setOnClickListener(this);
			thesisLayout.setOnClickListener(this);
			datumLayout.setOnClickListener(this);
			chatLayout.setOnClickListener(this);

			chapterListView.setOnItemClickListener(this);
			chapterListView.setOnItemLongClickListener(this);
		} else {
			// Without a class and course, no view is built: a toast is shown, the activity
			// finishes, and null is returned.
			Toast.makeText(context, "未获取到参数", Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}

		return v;
	}

	/**
	 * Must run before the header setup in onCreateView, because chapterListView and joinButton
	 * used there are assigned here. It also reads clazz.course.name, so the course must be
	 * non-null.
	 */
	private void initViews(View v) {
		openTimeView = (TextView) v.findViewById(R.id.open_course_time);
		chapterListView = (ListView) v.findViewById(R.id.listView);
		joinButton = (Button) v.findViewById(R.id.btn_course_join);
		titleView = (TextView) v.findViewById(R.id.title);
		titleView.setText(this.clazz.course.name);

		// waitView是全局的progressBar控件
		waitView = v.findViewById(R.id.pgWait);
		waitView.setVisibility(View.GONE);
		flowerView = (ViewMoocPetal) v.findViewById(R.id.moocFlower);
		joinButton.setVisibility(View.GONE);
		reloadView = v.findViewById(R.id.reload);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEvent(context, "openStudentCourse");
		// Starts the first status load once the activity exists, so the loader manager and context
		// are available.
		this.refreshChapters();
	}

	/**
	 * Mode 0 fetches the status from the server. Modes 1 and 2 skip the network and mark every
	 * chapter in CourseState.course.chapterList as OPEN or LOCK. Any other mode only rebinds the
	 * adapter.
	 */
	final void refreshChapters() {

		if (this.openMode == 0) {
			loadCourseStatus();
		} else {
			if (CourseState.course.chapterList != null) {
				for (Knowledge knowledge : CourseState.course.chapterList) {
					if (openMode == 1) {
						knowledge.setShowStatus(KnowledgeShowStatus.OPEN);
					} else if (openMode == 2) {
						knowledge.setShowStatus(KnowledgeShowStatus.LOCK);
					}
				}
			}
			updateChapterAdapter();
		}
	}

	private void loadCourseStatus() {
		// The loader is destroyed first because initLoader reuses an existing loader with the same
		// id and its old result. Destroying it forces a fresh fetch with the new arguments.
		getLoaderManager().destroyLoader(LOADER_ID);
		Bundle param = new Bundle();

		String clazzId = "";
		String courseId = "";
		String personId = "";

		String action = String.format(ApiUrls.getCourseStatusUrl(), clazzId, courseId, personId);
		param.putString("apiUrl", action);
		getLoaderManager().initLoader(LOADER_ID, param,
				new CourseLoaderCallbacks());
		// handleStatus hides this again on both success and failure.
		waitView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped on the first resume, because onActivityCreated has already started a load.
		if (!firstLoad) {
			this.refreshStatusAsync();
		}
	}

	private void refreshStatusAsync() {
		new RefreshStatusTask(this).execute();
	}

	/**
	 * Runs on the loader's background thread and stores the CourseDataHelper status in the
	 * loader's Result, which handleStatus later unwraps as a nested Result.
	 */
	private class LoadStatusListener implements DataLoader.OnLoadingListener {

		@Override
		public void onLoadingInBackground(DataLoader loader, Result result) {
			// Gives the server time to record progress before the status is re-read after a
			// refresh or a return from a chapter.
			if (needRefresh) {
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// 最多尝试三次
			for (int i = 0; i < 3; i++) {
				try {
					result.setData(CourseDataHelper.getCourseStatus(context,
							CourseDetailFragment.this.clazz));
				} catch (Exception e) {
					LogUtils.error("updateStatus error!", e);
					continue;
				}
				break;
			}
		}
	}

	/**
	 * Creates the DataLoader for the course status and forwards the finished Result to
	 * handleStatus. Reset needs no cleanup.
	 */
	private class CourseLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@Override
		public void onLoadFinished(Loader loader, Object t) {
			this.handleResult(loader, (com.fanzhou.loader.Result) t);
		}

		@Override
		public Loader<com.fanzhou.loader.Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(context, args);
			loader.setOnLoadingListener(new LoadStatusListener());
			return loader;
		}

		public void handleResult(Loader<com.fanzhou.loader.Result> loader,
				com.fanzhou.loader.Result result) {
			handleStatus(result);
		}

		@Override
		public void onLoaderReset(Loader loader) {

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * With unfinished adapter downloads, the user must confirm before leaving. Either path clears
	 * CourseState.clazz, CourseState.course and the static instance, then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (chapterAdapter != null
				&& chapterAdapter.getDownloadTasks().values().size() != 0) {
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog
					.setMessage("您有未完成的下载任务，确定离开该页面吗？")
					.setPositiveButton(R.string.dialog_confirm_button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int i) {
									CourseState.clazz = null;
									CourseState.course = null;
									instance = null;
									((Activity) context).finish();
								}
							})
					.setNegativeButton(R.string.dialog_cancel_button, null);
			progressDialog.show();
		} else {
			CourseState.clazz = null;
			CourseState.course = null;
			instance = null;
			((Activity) context).finish();
		}
	}

	@Override
	public void onDestroy() {
		// Lets the adapter release what it holds before the fragment is destroyed.
		if (chapterAdapter != null) {
			chapterAdapter.release();
		}
		super.onDestroy();
		Log.d("fragment....onDestroy", getClass().getName());
	}

	/**
	 * Does nothing until CourseState holds both course and class. The adapter is created once with
	 * the chapter list present at that time and is reused later. It is rebound and notified on
	 * every call, then scrolled to the current chapter when that position exceeds 5. For example,
	 * 3 leaves the list at the top and 8 selects position 8.
	 */
	private void updateChapterAdapter() {
		if (CourseState.course == null || CourseState.clazz == null) {
			return;
		}
		if (chapterAdapter == null) {
			chapterAdapter = new ChapterAdapter(context,
					CourseState.course.chapterList);
			chapterAdapter.setCallback(this);
			chapterAdapter.setWaitView(waitView);
		}
		chapterListView.setAdapter(chapterAdapter);
		chapterAdapter.notifyDataSetChanged();
		if (scrollToCurrent) {
			int current = chapterAdapter.getCurrentPosition();
			if (current > 5) {
				chapterListView.setSelection(current);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result from CourseDataHelper's request reloads immediately. An OK result from a
		// chapter page sets needRefresh so the reload waits three seconds, re-scrolls and notifies
		// the list, and reloads only when the course can be studied.
		if (requestCode == CourseDataHelper.REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				this.refreshChapters();
				return;
			}
		}
		if (requestCode == REQUEST_KNOWLEDGE) {
			if (resultCode == Activity.RESULT_OK) {
				needRefresh = true;
				if (scrollToCurrent) {
					int current = chapterAdapter.getCurrentPosition();
					if (current > 5) {
						chapterListView.setSelection(current);
					}
				}
				chapterAdapter.notifyDataSetChanged();
				if (CourseState.course.canStudy) {
					this.refreshChapters();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps that come within 100 ms of the previous one, and taps made while a load is
		// shown.
		if (ClickGuard.isFastClick(100L)) {
			return;
		}
		if (waitView != null && waitView.getVisibility() == View.VISIBLE) {
			return;
		}
		// Header and footer rows are added without data, so they return null here and are ignored
		// below, along with layer-1 rows and rows marked CAN_NOT_LOOK.
		Knowledge data = (Knowledge) chapterListView
				.getItemAtPosition(position);
		if (data == null || data.layer == 1
				|| data.getShowStatus() == KnowledgeShowStatus.CAN_NOT_LOOK) {
			return;
		}
		// For a locked chapter the message depends on its status: "close" shows a closed message,
		// "time" shows a not-yet-open message plus the formatted begin time, and anything else
		// shows the unfinished-task message. The dialog is registered with PopupManager.
		if (data.getShowStatus() == KnowledgeShowStatus.LOCK) {
			String msg = "";
			if ("close".equals(data.status)) {
				msg = context.getString(R.string.knowledge_is_close);
			} else if ("time".equals(data.status)) {
				msg = context.getString(R.string.knowledge_is_time);
				msg += com.android.common.utils.DateUtil.format(data.begintime);
			} else {
				msg = context.getString(R.string.knowledge_is_task);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage(msg);
			builder.setPositiveButton("确定", null);
			AlertDialog dialog = builder.show();
			PopupManager.getInstance().add(dialog);
			return;
		}
		// The chapter page reads this static id to know which chapter to open.
		KnowledgeFragment.currentKnowledgeId = data.id;
		// Courses that cannot be studied open the chapter in "watch" mode, and others open it in
		// "student" mode. With a fragment host the chapter fragment is pushed there; otherwise
		// KnowledgePagerActivity starts for a result so onActivityResult can refresh.
		if (!CourseState.course.canStudy) {
			if(fragmentHost!=null){
				KnowledgeFragment fragment = KnowledgeFragment.newInstance("watch");
				fragmentHost.addFragment(fragment);
			}else{
				Intent intent = new Intent(context, KnowledgePagerActivity.class);
				intent.putExtra("from", "watch");
				startActivityForResult(intent, REQUEST_KNOWLEDGE);
			}
		} else {
			if(fragmentHost!=null){
				KnowledgeFragment fragment = KnowledgeFragment.newInstance("student");
				fragmentHost.addFragment(fragment);
			}else{
				Intent intent = new Intent(context, KnowledgePagerActivity.class);
				intent.putExtra("from", "student");
				startActivityForResult(intent, REQUEST_KNOWLEDGE);
			}
		}
	}

	/**
	 * Dispatches header clicks by view id. Most entries push a fragment when fragmentHost exists
	 * and open a separate page otherwise. The work, exam, materials and thesis entries always open
	 * a web page.
	 */
	@Override
	public void onClick(View v) {

		AppNavigator appNavigator;
		String title = "";
		String url = "";

		switch (v.getId()) {
		case R.id.course_info:
			appNavigator = AppNavigator.getInstance();
			// A studyable, started class opens the course information page with course and class
			// ids. Any other case opens the course portal with only the course id.
			if (CourseState.course.canStudy && CourseState.clazz.isstart) {
				title = "课程信息";
				url = String.format(ApiUrls.getCourseInfoUrl(), CourseState.course.id, CourseState.clazz.id);
			} else {
				title = "课程门户";
				url = String.format(ApiUrls.getCoursePortalUrl(), CourseState.course.id);
			}
			if(fragmentHost!=null){
				Fragment fragment = appNavigator.createWebFragment(title, 2, url);
				fragmentHost.addFragment(fragment);
			}else {
				appNavigator.openWebPage(context, title, 2, url);
			}

			break;
		case R.id.btn_course_join:

			appNavigator = AppNavigator.getInstance();
			if(fragmentHost!=null){
				Fragment fragment = appNavigator.createDiscussFragment(CourseState.clazz.bbsid);
				fragmentHost.addFragment(fragment);
			}else{
				appNavigator.openDiscuss(context, CourseState.clazz.bbsid);
			}

			break;
		case R.id.course_discuss_student:

			appNavigator = AppNavigator.getInstance();
			if(fragmentHost!=null){
				Fragment fragment = appNavigator.createDiscussFragment(CourseState.clazz.bbsid);
				fragmentHost.addFragment(fragment);
			}else{
				appNavigator.openDiscuss(context, CourseState.clazz.bbsid);
			}

			break;

		case R.id.course_question:
			appNavigator = AppNavigator.getInstance();
			title = "答疑";

			url = String.format(ApiUrls.getQuestionUrl(), CourseState.course.id);
			if(fragmentHost!=null){
				Fragment fragment = appNavigator.createWebFragment(title, 2, url);
				fragmentHost.addFragment(fragment);
			}else{

				appNavigator.openWebPage(context, title, 2, url);
			}

			break;
		case R.id.course_notice_student:

			// 公告
			appNavigator = AppNavigator.getInstance();
			Fragment fragment = appNavigator.createNoticeFragment();
			if(fragmentHost!=null){
				fragmentHost.addFragment(fragment);
			}else{
				Intent intent = new Intent(context, fragment.getClass());
				intent.putExtra("courseId", CourseState.course.id);
				launch(intent);
			}

			break;
		case R.id.course_work_student:

			appNavigator = AppNavigator.getInstance();
			title = "作业";
			url = String.format(ApiUrls.getWorkUrl(),
					CourseState.course.id, CourseState.clazz.id);
			appNavigator.openWebPage(context, title, 2, url);
			break;

		case R.id.course_exam_student:
			appNavigator = AppNavigator.getInstance();
			title = "考试";
			url = String.format(ApiUrls.getExamUrl(),
					CourseState.course.id, CourseState.clazz.id);
			appNavigator.openWebPage(context, title, 2, url);
			break;
		case R.id.course_datum:
			appNavigator = AppNavigator.getInstance();
			title = "资料";
			url = ApiUrls.getDatumUrl(CourseState.course.id);
			appNavigator.openWebPage(context, title, 2, url);
			break;

		// The chat entry first checks the chat status over the network; LessonStatusCallbacks
		// decides which chat to open.
		case R.id.class_chat:
			loadChatStatus();
			break;

		case R.id.course_thesis_student:
			appNavigator = AppNavigator.getInstance();
			// The thesis URL is built from course id, class id, the user's unique id and school
			// info, and opened from the host activity.
			String schoolInfo = appNavigator.getSchoolInfo(context);
			String uniqueId = com.elnoren.fanya.common.UserHelper.getUniqueId(context);
			String authurl = String.format(ApiUrls.getThesisUrl(),
					CourseState.course.id, CourseState.clazz.id, uniqueId, schoolInfo);
			appNavigator.openWebPage(CourseDetailFragment.this.hostActivity, "", 2, authurl);
			break;
		default:
			break;
		}

	}

	/**
	 * Shares LOADER_ID with the course-status loader; ChatStatusListener does its background work.
	 */
	private final class LessonStatusCallbacks implements LoaderManager.LoaderCallbacks {
		LessonStatusCallbacks() {
		}

		@Override
		public Loader<com.fanzhou.loader.Result> onCreateLoader(int id,
																Bundle args) {
			DataLoader loader = new DataLoader(context, args);
			loader.setOnLoadingListener(new ChatStatusListener());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader,
								   Object t) {
			this.handleLessonStatus(loader, (com.fanzhou.loader.Result) t);
		}

		@SuppressWarnings("unchecked")
		public void handleLessonStatus(
				Loader<com.fanzhou.loader.Result> loader,
				com.fanzhou.loader.Result result) {
			// Hides the progress view and destroys the loader, so the next chat click fetches
			// again instead of reusing this result.
			waitView.setVisibility(View.GONE);
			LessonStatus status = (LessonStatus) result.getData();
			getLoaderManager().destroyLoader(loader.getId());
			if (status != null) {
				AppNavigator appNavigator = AppNavigator.getInstance();
				// A result of 1 with status 0 opens a new chat session, using JSON parameters for
				// chat, class and course ids and a URL holding the session id. Any other
				// combination opens the class chat for this fragment's clazz. A null status opens
				// nothing.
				if (status.result == 1 && status.status == 0) {// 可以新建会话
					try {
						JSONObject params = new JSONObject();
						params.put("chatId", CourseState.clazz.chatid);
						params.put("clazzId", CourseState.clazz.id);
						params.put("courseId", CourseState.course.id);

						String schoolInfo = appNavigator
								.getSchoolInfo(context);
						String url = String.format(ApiUrls.getChatUrl(),
								status.ctId, schoolInfo, CourseState.clazz.chatid);
						appNavigator.openChat(context, "", url, params.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					appNavigator.openClassChat(context, clazz);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {

		}
	}

	/**
	 * Destroying LOADER_ID here also discards any course-status load still running, since both use
	 * this id.
	 */
	private void loadChatStatus() {
		getLoaderManager().destroyLoader(LOADER_ID);
		Bundle param = new Bundle();
		String action = String.format(ApiUrls.getChatStatusUrl(),
				CourseState.clazz.chatid);
		param.putString("apiUrl", action);
		getLoaderManager().initLoader(LOADER_ID, param,
				new LessonStatusCallbacks());
		waitView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs in the background and stores the LessonStatus for the class chat id as the Result data.
	 */
	public class ChatStatusListener implements DataLoader.OnLoadingListener {

		@Override
		public void onLoadingInBackground(DataLoader loader, Result result) {
			LessonStatus status = CourseDataHelper.getLessonStatus(context,
					CourseState.clazz.chatid);
			result.setData(status);
		}
	}

	/**
	 * Returns false for header, footer, layer-1 and CAN_NOT_LOOK rows so the press is not
	 * consumed. Other rows consume it, but the popup opens only for list position currentPosition
	 * + 1, which is the current chapter after the header offset. For example, current position 4
	 * matches a press on row 5.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Knowledge knowledge = (Knowledge) chapterListView
				.getItemAtPosition(position);
		if (knowledge == null || knowledge.layer == 1
				|| knowledge.getShowStatus() == KnowledgeShowStatus.CAN_NOT_LOOK) {
			return false;
		}
		if (position == chapterAdapter.getCurrentPosition() + 1) {
			this.showVerifyPopup(knowledge);
		}
		return true;
	}

	/**
	 * Marks needRefresh so the background fetch waits three seconds, scrolls and notifies the
	 * existing adapter if there is one, and then reloads.
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		needRefresh = true;
		if (scrollToCurrent && chapterAdapter != null) {
			int current = chapterAdapter.getCurrentPosition();
			if (current > 5) {
				chapterListView.setSelection(current);
			}
		}
		if (chapterAdapter != null)
			chapterAdapter.notifyDataSetChanged();
		this.refreshChapters();
	}

	/**
	 * Views of the verification popup. They are rebuilt on each showVerifyPopup call and then used
	 * by loadVerifyCode.
	 */
	PopupWindow verifyPopup;
	TextView verifyTipView;
	EditText verifyCodeInput;
	TextView verifyErrorView;
	ImageView verifyImageView;
	/**
	 * Address of the verification image, built from the server base URL.
	 */
	String verifyCodeUrl = com.elnoren.fanya.common.ServerConfig.baseUrl + "img/code";

	// 弹出验证码输入窗口
	@Override
	public void showVerifyPopup(final Knowledge knowledge) {
		View content = LayoutInflater.from(context).inflate(
				R.layout.pw_chapter_check, null);
		verifyPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		verifyPopup.setAnimationStyle(R.style.popup_window);
		verifyPopup.setBackgroundDrawable(new ColorDrawable(
				context.getResources()
						.getColor(android.R.color.transparent)));
		verifyPopup.setFocusable(true);
		verifyPopup.setOutsideTouchable(true);
		// Lets the soft keyboard open for the code field and resize the popup rather than cover
		// it.
		verifyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		verifyPopup
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		LinearLayout dismissView = (LinearLayout) content
				.findViewById(R.id.dismissVerify);
		verifyCodeInput = (EditText) content.findViewById(R.id.verify_code);
		verifyTipView = (TextView) content.findViewById(R.id.tv_tip);
		verifyTipView.setVisibility(View.GONE);
		verifyErrorView = (TextView) content.findViewById(R.id.verify_tip);
		verifyErrorView.setVisibility(View.GONE);
		TextView refresh = (TextView) content.findViewById(R.id.tv_refresh);
		verifyImageView = (ImageView) content.findViewById(R.id.iv_verify);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadVerifyCode(verifyCodeUrl);
			}
		});

		final Button check = (Button) content.findViewById(R.id.check);
		dismissView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyPopup.dismiss();
				hideSoftInput(v);
			}
		});
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkVerifyCode(verifyCodeInput.getText().toString().trim(), knowledge.id);
				hideSoftInput(v);
			}
		});
		this.loadVerifyCode(verifyCodeUrl);
		verifyPopup.showAtLocation((View) content.findViewById(R.id.exam_parent),
				Gravity.CENTER, 0, 0);
		PopupManager.getInstance().add(verifyPopup);
	}

	/**
	 * Resets the popup to a loading state: the image is hidden, a loading tip is shown and the
	 * input is cleared. Then LoadVerifyCodeTask is started for the given URL. The popup views must
	 * already exist.
	 */
	private void loadVerifyCode(String url) {
		verifyImageView.setVisibility(View.GONE);
		verifyTipView.setVisibility(View.VISIBLE);
		verifyTipView.setText("图片加载中。。。");
		verifyCodeInput.setText("");

		new LoadVerifyCodeTask(this, url).execute();
	}

	/**
	 * Shows the progress view and runs CheckVerifyCodeTask with its arguments in this order: class
	 * id, chapter id, entered code, user unique id.
	 */
	private void checkVerifyCode(String code, String knowledgeId) {
		waitView.setVisibility(View.VISIBLE);
		AsyncTask<String, Void, String> task = new CheckVerifyCodeTask(this);
		String uniqueId = com.elnoren.fanya.common.UserHelper.getUniqueId(context);
		task.execute(CourseState.clazz.id, knowledgeId, code, uniqueId);
	}

	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Shows the flower only when the class has both an id and a chat id. The load runs only while
	 * the fragment is attached, because it needs getActivity().
	 */
	public void showMoocFlower() {
		if (!com.fanzhou.util.StringUtil.isEmpty(clazz.id) && !com.fanzhou.util.StringUtil.isEmpty(clazz.chatid)) {
			flowerView.setVisibility(View.VISIBLE);

			AppNavigator appNavigator = AppNavigator.getInstance();
			if (isAdded())
				appNavigator.loadFlower(flowerView, clazz.course.id, clazz.id, getActivity());
		}
	}

	/**
	 * The loader's data is itself a Result. An inner status of 0 means failure: the reload view is
	 * shown and a toast gives either the server message or a code-status pair from the data map.
	 * Any other status configures the header from CourseState and binds the chapters.
	 */
	@SuppressWarnings("unchecked")
	private void handleStatus(com.fanzhou.loader.Result result) {
		if (isAdded()) {
			if (result.getData() != null) {
				com.fanzhou.loader.Result r = (com.fanzhou.loader.Result) result.getData();

				if (r.getStatus() == 0) {
					showReloadView();
					if (isAdded()) {
						if (r.getMessage() != null) {
							ToastUtil.show(context, r.getMessage());
						} else {
							Map<String, String> map = (Map<String, String>) r.getData();
							String status = map.get("status");
							String code = map.get("code");
							Toast.makeText(context,
									"连接服务器失败，请稍后重试(" + code + "-" + status + ")",
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					reloadView.setVisibility(View.GONE);

					// The Q&A entry shows only when isthirdaq is 1; work, exam and thesis follow
					// their course or class flags.
					if (CourseState.clazz.isthirdaq == 1) {
						questionLayout.setVisibility(View.VISIBLE);
					} else {
						questionLayout.setVisibility(View.GONE);
					}

					if (CourseState.course.showWork) {
						workLayout.setVisibility(View.VISIBLE);
					} else {
						workLayout.setVisibility(View.GONE);
					}
					if (CourseState.course.showExam) {
						examLayout.setVisibility(View.VISIBLE);
					} else {
						examLayout.setVisibility(View.GONE);
					}
					if (CourseState.clazz.showThesis)
						thesisLayout.setVisibility(View.VISIBLE);
					else
						thesisLayout.setVisibility(View.GONE);

					// Review mode (state 1) hides chat, shows the revise tip, and binds an empty
					// chapter list when no adapter exists yet. It returns without clearing
					// firstLoad or needRefresh and without opening knowledgeId.
					if (CourseState.clazz != null && CourseState.clazz.state == 1) {

						chatLayout.setVisibility(View.GONE);
						reviseLayout.setVisibility(View.VISIBLE);
						reviseTipView
								.setText("本课程已开启复习模式，课程内容在移动端暂不能查看（可去电脑端查看），其他功能可正常使用。");

						if (chapterAdapter == null) {
							chapterAdapter = new ChapterAdapter(context,
									new ArrayList<Knowledge>());
							chapterAdapter.setCallback(this);
							chapterAdapter.setWaitView(waitView);
						}
						chapterListView.setAdapter(chapterAdapter);
						chapterAdapter.notifyDataSetChanged();
					} else {
						// Normal mode binds the chapters and then arranges the header for
						// studyable and non-studyable courses.
						updateChapterAdapter();
						unfinishTipLayout.setVisibility(View.GONE);
						if (CourseState.course.canStudy) {
							// The chat entry and its divider are hidden when this fragment's clazz
							// has no chat id; otherwise the class name is shown.
							if (com.fanzhou.util.StringUtil.isEmpty(clazz.chatid)) {
								chatLayout.setVisibility(View.GONE);
								classLineLayout.setVisibility(View.GONE);
							} else {
								classNameView.setText(CourseState.clazz.name);
							}

							studyCourseLayout.setVisibility(View.VISIBLE);

							// For a started class, the course info entry shows only when
							// visiblescore is 1. A class not yet started shows the portal entry
							// and its start date.
							if (CourseState.clazz.isstart) {
								if (CourseState.clazz.visiblescore == 1) {
									courseInfoView.setVisibility(View.VISIBLE);
									courseInfoView.setText("课程信息");
								} else {
									courseInfoView.setVisibility(View.GONE);
								}
								openTimeView.setVisibility(View.GONE);
							} else {
								courseInfoView.setText("课程门户");
								openTimeView.setVisibility(View.VISIBLE);
								openTimeView.setText("等待开课  开课时间："
										+ com.android.common.utils.DateUtil.format(CourseState.clazz.begindate));
							}
							this.showMoocFlower();

						} else {
							studyCourseLayout.setVisibility(View.GONE);
							courseInfoView.setText("课程门户");
							openTimeView.setVisibility(View.GONE);
						}
						needRefresh = false;
						firstLoad = false;

						// 按传入的knowledgeId匹配章节并打开，锁定的章节只弹出提示
						if (!com.fanzhou.util.StringUtil.isEmpty(knowledgeId)) {
							for (Knowledge knowledge : CourseState.course.chapterList) {
								if (knowledgeId.equals(knowledge.id)) {
									if (knowledge == null
											|| knowledge.layer == 1
											|| knowledge.getShowStatus() == KnowledgeShowStatus.CAN_NOT_LOOK) {
										break;
									}
									if (knowledge.getShowStatus() == KnowledgeShowStatus.LOCK) {
										String msg = "";
										if ("close".equals(knowledge.status)) {
											msg = context.getString(R.string.knowledge_is_close);
										} else if ("time".equals(knowledge.status)) {
											msg = context.getString(R.string.knowledge_is_time);
											msg += com.android.common.utils.DateUtil.format(knowledge.begintime);
										} else {
											msg = context.getString(R.string.knowledge_is_task);
										}
										AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setTitle("提示");
										builder.setMessage(msg);
										builder.setPositiveButton("确定", null);
										AlertDialog dialog = builder.show();
										PopupManager.getInstance().add(dialog);
										break;
									}
									KnowledgeFragment.currentKnowledgeId = knowledge.id;
									if (!CourseState.course.canStudy) {
										if(fragmentHost!=null){
											KnowledgeFragment fragment = KnowledgeFragment.newInstance("watch");
											fragmentHost.addFragment(fragment);
										}else{
											Intent intent = new Intent(context, KnowledgePagerActivity.class);
											intent.putExtra("from", "watch");
											startActivityForResult(intent, REQUEST_KNOWLEDGE);
										}
									} else {
										if(fragmentHost!=null){
											KnowledgeFragment fragment = KnowledgeFragment.newInstance("student");
											fragmentHost.addFragment(fragment);
										}else{
											Intent intent = new Intent(context, KnowledgePagerActivity.class);
											intent.putExtra("from", "student");
											startActivityForResult(intent, REQUEST_KNOWLEDGE);
										}
									}
								}
							}
							knowledgeId = null;
						}
					}
				}
				// Hides the progress view on both inner success and failure.
				waitView.setVisibility(View.GONE);
			} else {
				// No data at all from the loader is treated as a failure and the reload view is
				// shown.
				waitView.setVisibility(View.GONE);
				showReloadView();
			}
		}
	}

	/**
	 * Makes the reload view visible and wires it to repeat loadCourseStatus on each click.
	 */
	private void showReloadView() {
		// 出现异常时显示
		reloadView.setVisibility(View.VISIBLE);
		reloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCourseStatus();
			}
		});
	}
}
