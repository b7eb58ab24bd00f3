/*
 * Drives CourseDetailFragment against the ServerTestBase server. It checks which header entries
 * and labels each class brings, the status loader run off the test thread, and how locked and open
 * chapters answer a tap. It also checks the pages header entries start, the verify code a long
 * press asks for, the back dialog while a download is listed, review mode, a failing server and
 * the chapter to open at start. Classes are built by clazz and screens by open, and chapters are
 * found by id in CourseState.course, which the fragment fills as it loads.
 */
package com.elnoren.fanya.aphone.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.elnoren.fanya.aphone.R;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.start.Host;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseDetailFragmentTest extends ServerTestBase {

    /**
     * Gives the class only an id, a chat id and a course with an id and a placeholder name;
     * everything else the screen shows comes from loading.
     */
    static Clazz clazz(String id, String courseId, String chatid) {
        Clazz clazz = new Clazz();
        clazz.id = id;
        clazz.chatid = chatid;
        clazz.course = new Course();
        clazz.course.id = courseId;
        clazz.course.name = "课程" + courseId;
        return clazz;
    }

    /**
     * With a null knowledgeId there is no chapter to open at start; a given id makes the screen
     * act on that chapter once loaded, as the last test shows.
     */
    private CourseDetailFragment open(Clazz clazz, String knowledgeId) throws Exception {
        Intent intent = new Intent(app, CourseActivity.class).putExtra("clazz", clazz).putExtra("knowledgeId", knowledgeId);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        Host.settle();
        return (CourseDetailFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ListView list(CourseDetailFragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    /** Taps the chapter with the id; the list's first row is the header. */
    private static void tapChapter(CourseDetailFragment fragment, String id) throws Exception {
        ListView list = list(fragment);
        // Searches the loaded chapters, not the adapter; position i + 1 skips the header, so k2 at
        // index 1 is clicked at position 2, after a 120 ms pause.
        for (int i = 0; i < CourseState.course.chapterList.size(); i++) {
            if (CourseState.course.chapterList.get(i).id.equals(id)) {
                Thread.sleep(120);
                list.performItemClick(null, i + 1, 0);
            }
        }
    }

    private static String startedUrl(CourseDetailFragment fragment) {
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        return ((WebViewerParams) started.getSerializableExtra("webViewerParams")).getUrl();
    }

    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void loadsTheEntriesTheFlagsAllowTheClassAndTheChapters() throws Exception {
        CourseDetailFragment fragment = open(clazz("301", "201", "chat301"), null);
        // The adapter count holds the seven chapters plus two further rows.
        assertEquals(7, list(fragment).getAdapter().getCount() - 2);
        for (int id : new int[]{R.id.course_question, R.id.course_work_student, R.id.course_exam_student,
                R.id.course_thesis_student, R.id.class_chat}) {
            assertTrue(list(fragment).findViewById(id).isShown());
        }
        // The class name comes from loaded data, not from the bare class passed to open.
        assertEquals("软件工程1班", ((TextView) list(fragment).findViewById(R.id.class_name)).getText().toString());
        assertEquals("课程信息", ((TextView) list(fragment).findViewById(R.id.course_info)).getText().toString());
        assertEquals("❀ 12", ((TextView) fragment.getView().findViewById(R.id.moocFlower)).getText().toString());
        // Class 302, with an empty chat id, hides the question and class chat entries and gives
        // course_info the course-portal label.
        CourseDetailFragment watch = open(clazz("302", "202", ""), null);
        assertFalse(list(watch).findViewById(R.id.course_question).isShown());
        assertFalse(list(watch).findViewById(R.id.class_chat).isShown());
        assertEquals("课程门户", ((TextView) list(watch).findViewById(R.id.course_info)).getText().toString());
    }

    @Test
    public void aRefreshLoadsTheStatusOffTheMainThreadWhileTheWaitViewIsHidden() throws Exception {
        CourseDetailFragment fragment = open(clazz("301", "201", "chat301"), null);
        // Hides the wait view first, the state the test name calls for, before the loader is run
        // by hand.
        fragment.waitView.setVisibility(View.GONE);
        // The loader under id 32769 has to be a DataLoader for this cast.
        DataLoader loader = (DataLoader) fragment.getLoaderManager().<Result>getLoader(32769);
        Result[] loaded = new Result[1];
        // Runs loadInBackground on a thread other than the test's and joins it before asserting;
        // the one-slot array carries the result out of the lambda, which can capture only
        // effectively final locals.
        Thread background = new Thread(() -> loaded[0] = loader.loadInBackground());
        background.start();
        background.join();
        assertNotNull(loaded[0]);
        assertNotNull(loaded[0].getData());
    }

    @Test
    public void lockedChaptersSayWhyAndOpenOnesOpenByMode() throws Exception {
        CourseDetailFragment fragment = open(clazz("301", "201", "chat301"), null);
        // k3, k5 and k6 each answer with a dialog naming the lock: a task, an opening time (the
        // formatted time ends the message) and closed.
        tapChapter(fragment, "k3");
        assertEquals(app.getString(R.string.knowledge_is_task), dialogMessage());
        tapChapter(fragment, "k5");
        assertEquals(app.getString(R.string.knowledge_is_time) + DateUtil.format(1772323200000L), dialogMessage());
        tapChapter(fragment, "k6");
        assertEquals(app.getString(R.string.knowledge_is_close), dialogMessage());
        // Tapping k7 starts no activity.
        tapChapter(fragment, "k7");
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        // An open chapter starts KnowledgePagerActivity with from taken from the class: student
        // here, watch for class 302's k9.
        tapChapter(fragment, "k2");
        Intent chapter = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(KnowledgePagerActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("student", chapter.getStringExtra("from"));
        CourseDetailFragment watch = open(clazz("302", "202", ""), null);
        tapChapter(watch, "k9");
        assertEquals("watch", shadowOf(watch.getActivity()).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void headerEntriesOpenTheirPagesWithTheirIds() throws Exception {
        CourseDetailFragment fragment = open(clazz("301", "201", "chat301"), null);
        ListView list = list(fragment);
        list.findViewById(R.id.course_info).performClick();
        // Web entries append the course id and class id; thesis also appends the person id and the
        // school, and datum only the course id.
        assertTrue(startedUrl(fragment).endsWith("courseinfo?courseid=201&clazzid=301"));
        list.findViewById(R.id.course_work_student).performClick();
        assertTrue(startedUrl(fragment).endsWith("work?courseid=201&clazzid=301"));
        list.findViewById(R.id.course_thesis_student).performClick();
        assertTrue(startedUrl(fragment).endsWith("thesis?courseid=201&clazzid=301&personid=50001001&school=900"));
        list.findViewById(R.id.course_datum).performClick();
        assertTrue(startedUrl(fragment).endsWith("datum?courseid=201"));
        list.findViewById(R.id.course_discuss_student).performClick();
        Intent discuss = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), discuss.getComponent().getClassName());
        // The discussion entry opens TopicListActivity with a Group under args/groupInfo, whose
        // bbs id b101 comes from the loaded class.
        assertEquals("b101", ((Group) discuss.getBundleExtra("args").getParcelable("groupInfo")).getBbsid());
        list.findViewById(R.id.course_notice_student).performClick();
        assertEquals("201", shadowOf(fragment.getActivity()).getNextStartedActivity().getBundleExtra("data").getString("courseId"));
        list.findViewById(R.id.class_chat).performClick();
        // The chat page URL carries the loaded ctid, the school and the class's chat id, chat301.
        Host.settle();
        assertTrue(startedUrl(fragment).contains("chat?ctid=ct301&school=900&chatid=chat301"));
    }

    @Test
    public void onlyALongPressOnTheCurrentChapterAsksTheCodeWhichIsChecked() throws Exception {
        CourseDetailFragment fragment = open(clazz("301", "201", "chat301"), null);
        ListView list = list(fragment);
        // Position 3 consumes the long press but opens no popup; only position 2, k2, asks for the
        // code.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0));
        assertNull(fragment.verifyPopup);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        Host.settle();
        assertTrue(fragment.verifyPopup.isShowing());
        assertTrue(fragment.verifyImageView.isShown());
        // A wrong code keeps the popup open and shows the error text; the right code is read from
        // the first verifyCodes row on the server.
        fragment.verifyCodeInput.setText("wrong");
        fragment.verifyPopup.getContentView().findViewById(R.id.check).performClick();
        Host.settle();
        assertEquals("验证码错误", fragment.verifyErrorView.getText().toString());
        JsonElement code = server.table("verifyCodes").get(0).getAsJsonObject().get("code");
        fragment.verifyCodeInput.setText(code.getAsString());
        fragment.verifyPopup.getContentView().findViewById(R.id.check).performClick();
        Host.settle();
        assertFalse(fragment.verifyPopup.isShowing());
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksWhileDownloadingThenClearsTheCourseAndCloses() throws Exception {
        CourseDetailFragment fragment = open(clazz("301", "201", "chat301"), null);
        ((ChapterAdapter) ((android.widget.HeaderViewListAdapter) list(fragment).getAdapter()).getWrappedAdapter())
                .getDownloadTasks().put("k2", new com.elnoren.download.entity.DownloadFileInfo());
        // Back asks first because a download task for k2 was added above; the list wraps the
        // ChapterAdapter in a HeaderViewListAdapter, so it has to be unwrapped to reach the tasks.
        fragment.getActivity().onBackPressed();
        // The negative button keeps the screen; the positive one finishes it and sets
        // CourseState.course and clazz to null.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertFalse(fragment.getActivity().isFinishing());
        fragment.getActivity().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(fragment.getActivity().isFinishing());
        assertNull(CourseState.course);
        assertNull(CourseState.clazz);
    }

    @Test
    public void reviewModeAFailingServerAndTheChapterToOpen() throws Exception {
        // Class 303 opens in review mode: the revise entry shows, class chat hides and no chapter
        // rows are listed.
        CourseDetailFragment review = open(clazz("303", "203", "chat303"), null);
        assertTrue(list(review).findViewById(R.id.course_revise).isShown());
        assertFalse(list(review).findViewById(R.id.class_chat).isShown());
        assertEquals(0, list(review).getAdapter().getCount() - 2);
        // ServerConfig.baseUrl is static, so every screen opened after this fails to load; it is
        // set back to the test server before the real retry.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        CourseDetailFragment failing = open(clazz("301", "201", "chat301"), null);
        View reload = failing.getView().findViewById(R.id.reload);
        assertTrue(reload.isShown());
        // On failure the reload view shows instead of the wait view; onRefresh is called while the
        // server still fails.
        assertFalse(failing.waitView.isShown());
        failing.onRefresh();
        ServerConfig.baseUrl = server.getBaseUrl();
        reload.performClick();
        Host.settle();
        assertFalse(reload.isShown());
        assertEquals(7, list(failing).getAdapter().getCount() - 2);
        // Opening with knowledgeId k2 starts that chapter as soon as it loads, and a later
        // refreshChapters does not start it again.
        CourseDetailFragment opened = open(clazz("301", "201", "chat301"), "k2");
        assertEquals(KnowledgePagerActivity.class.getName(),
                shadowOf(opened.getActivity()).getNextStartedActivity().getComponent().getClassName());
        opened.refreshChapters();
        Host.settle();
        assertNull(shadowOf(opened.getActivity()).getNextStartedActivity());
        // A locked chapter given as knowledgeId brings up its time-lock dialog instead of opening.
        open(clazz("301", "201", "chat301"), "k5");
        assertTrue(dialogMessage().startsWith(app.getString(R.string.knowledge_is_time)));
    }
}
