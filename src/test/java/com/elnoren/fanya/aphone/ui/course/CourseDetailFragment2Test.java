/*
 * Drives CourseDetailFragment2 inside a CourseActivity that Robolectric builds against the
 * ServerTestBase server. The tests check the class header and its selector, switching classes
 * through the class menu, the pages that header entries, chapter rows and the publish button
 * start, and retrying a class that fails to load. Every test starts through open, which settles
 * before it reads the fragment. Each action whose result comes from loaded data is followed by
 * Host.settle() before the asserts.
 */
package com.elnoren.fanya.aphone.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.aphone.R;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.start.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CourseDetailFragment2Test extends ServerTestBase {

    private ActivityController<CourseActivity> screen;

    /**
     * Gives the course only ids and placeholder names; the class names asserted later differ from
     * these, so they come from the loaded data. Each call replaces screen, so pause, resume and
     * recreate act on the latest one.
     */
    private CourseDetailFragment2 open(String courseId, String... classIds) throws Exception {
        Course course = new Course();
        course.id = courseId;
        course.name = "课程" + courseId;
        course.imageurl = "";
        course.clazzList = new ArrayList<>();
        for (String id : classIds) {
            Clazz clazz = new Clazz();
            clazz.id = id;
            clazz.name = "班级" + id;
            course.clazzList.add(clazz);
        }
        screen = Robolectric.buildActivity(CourseActivity.class, new Intent(app, CourseActivity.class).putExtra("course", course)).setup();
        Host.settle();
        return (CourseDetailFragment2) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ListView list(CourseDetailFragment2 fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    /**
     * Each call takes the next started activity off the shadow's queue, so the calls pair with the
     * clicks in order.
     */
    private static String startedUrl(CourseDetailFragment2 fragment) {
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        return ((WebViewerParams) started.getSerializableExtra("webViewerParams")).getUrl();
    }

    @Test
    public void loadsTheFirstClassAndItsChaptersWithTheSelectorForTwoClasses() throws Exception {
        CourseDetailFragment2 fragment = open("201", "301", "304");
        assertEquals("软件工程1班", fragment.classNameView.getText().toString());
        assertTrue(list(fragment).findViewById(R.id.rl_class).isShown());
        // The adapter count holds the seven chapters plus one further row.
        assertEquals(7, list(fragment).getAdapter().getCount() - 1);
        assertTrue(fragment.getView().findViewById(R.id.btn_course_edit).isShown());
        // A course with a single class hides the class selector.
        CourseDetailFragment2 single = open("204", "305");
        assertFalse(list(single).findViewById(R.id.rl_class).isShown());
    }

    @Test
    public void theClassMenuHighlightsTheClassAndPickingAnotherLoadsIt() throws Exception {
        CourseDetailFragment2 fragment = open("201", "301", "304");
        list(fragment).findViewById(R.id.rl_class).performClick();
        ListView menu = (ListView) fragment.classMenuPopup.getContentView().findViewById(R.id.lv_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 400);
        TextView first = (TextView) menu.getAdapter().getView(0, null, menu);
        // The row of the current class, the first one, has a ColorDrawable background in the
        // bg_select colour.
        assertEquals(app.getResources().getColor(R.color.bg_select), ((ColorDrawable) first.getBackground()).getColor());
        // Picks the second menu row, position 1, id 304; after it the popup is shut, and both the
        // header and CourseState point at class 304.
        menu.performItemClick(null, 1, 304);
        Host.settle();
        assertFalse(fragment.classMenuPopup.isShowing());
        assertEquals("软件工程2班", fragment.classNameView.getText().toString());
        assertEquals("304", CourseState.clazz.id);
        // The chosen class has to survive a pause and resume of the activity.
        screen.pause().resume();
        Host.settle();
        assertEquals("304", CourseState.clazz.id);
        screen.recreate();
    }

    @Test
    public void headerEntriesChaptersAndPublishOpenTheirPages() throws Exception {
        CourseDetailFragment2 fragment = open("201", "301", "304");
        ListView list = list(fragment);
        // Header entry URLs carry the course id and the first class, 301, while the edit button's
        // URL carries only the course id.
        list.findViewById(R.id.course_homework).performClick();
        assertTrue(startedUrl(fragment).endsWith("homework?courseid=201&clazzid=301"));
        list.findViewById(R.id.course_statistics).performClick();
        assertTrue(startedUrl(fragment).endsWith("statistics?courseid=201&clazzid=301"));
        list.findViewById(R.id.course_exam).performClick();
        assertTrue(startedUrl(fragment).endsWith("exam?courseid=201&clazzid=301"));
        fragment.getView().findViewById(R.id.btn_course_edit).performClick();
        assertTrue(startedUrl(fragment).endsWith("editcourse?courseid=201"));
        list.findViewById(R.id.course_discuss_group).performClick();
        assertEquals(TopicListActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.course_notice).performClick();
        assertEquals("201", shadowOf(fragment.getActivity()).getNextStartedActivity().getBundleExtra("data").getString("courseId"));
        list.findViewById(R.id.course_manage).performClick();
        assertEquals("正在努力开发中......", ShadowToast.getTextOfLatestToast());
        // Waits 120 ms after the header clicks before the item click, as tapChapter does in
        // CourseDetailFragmentTest.
        Thread.sleep(120);
        // Position 2 is the second chapter, k2, as the publish link on child 2 confirms; a chapter
        // opened here carries from set to teacher.
        list.performItemClick(null, 2, 0);
        Intent chapter = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(KnowledgePagerActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("teacher", chapter.getStringExtra("from"));
        list.getChildAt(2).findViewById(R.id.tv_publish).performClick();
        assertTrue(startedUrl(fragment).endsWith("publish?courseid=201&knowledgeid=k2"));
    }

    @Test
    public void aClassThatCannotBeLoadedOffersRetry() throws Exception {
        // Class 399 cannot be loaded, so the reload view shows, the edit button hides and the
        // error_data toast appears.
        CourseDetailFragment2 fragment = open("201", "399");
        assertTrue(fragment.getView().findViewById(R.id.reload).isShown());
        assertFalse(fragment.getView().findViewById(R.id.btn_course_edit).isShown());
        assertEquals(app.getString(R.string.error_data), ShadowToast.getTextOfLatestToast());
        // Reload reads the static selectedClassId, so setting it to 301 makes the retry load a
        // class with seven chapters.
        CourseDetailFragment2.selectedClassId = "301";
        fragment.getView().findViewById(R.id.reload).performClick();
        Host.settle();
        assertFalse(fragment.getView().findViewById(R.id.reload).isShown());
        assertEquals(7, list(fragment).getAdapter().getCount() - 1);
    }
}
