/*
 * Opens TopicActivity for topic ids of group 101 against the test server and checks the topic
 * view. That covers author, counts, praise and reward lines, images, attachments, links, forward
 * tips, publish time, and the long-press toolbar. The toolbar's buttons depend on the signed-in
 * user's rights. Helpers read views from activity.topicView and the latest popup window. signIn
 * replaces the server with one signed in as another login, so rights change for screens opened
 * afterwards. Tests edit server tables before opening a screen, since each open loads from the
 * server.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.start.Host;
import com.elnoren.stub.ApiServer;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TopicViewTest extends ServerTestBase {

    private TopicActivity open(String topicId) throws Exception {
        // The group passed as groupInfo only needs an id and a name here.
        Group group = new Group();
        group.setId("101");
        group.setName("数据结构学习组");
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, new Intent(app, TopicActivity.class)
                .putExtra("topicId", topicId).putExtra("groupInfo", group)).setup().get();
        Host.settle();
        return activity;
    }

    private void signIn(String login) throws Exception {
        // Stops the running server before replacing it with one that serves the default data under
        // the given login.
        server.stop();
        server = Host.start(ApiServer.DEFAULT_DATA, login);
    }

    private static String text(TopicActivity activity, int id) {
        return ((TextView) activity.topicView.findViewById(id)).getText().toString();
    }

    /** The toolbar a long press on the title opens, by its buttons' texts. */
    private static List<String> toolbar(TopicActivity activity) {
        activity.topicView.findViewById(R.id.tvTitle).performLongClick();
        // The long press shows a popup whose content view holds one Button per action, in display
        // order.
        ViewGroup items = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            labels.add(((Button) items.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private static void tapToolbar(TopicActivity activity, String label) throws Exception {
        ViewGroup items = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Clicks every button with the label and then settles once; a missing label clicks
            // nothing.
            if (((Button) items.getChildAt(i)).getText().toString().equals(label)) {
                items.getChildAt(i).performClick();
            }
        }
        Host.settle();
    }

    @Test
    public void showsTheTopicWithItsLinksImagesAttachmentsPraisesAndRewards() throws Exception {
        TopicActivity activity = open("1");
        assertEquals("王芳", text(activity, R.id.tvAuthor));
        assertEquals("第一次作业讨论", text(activity, R.id.tvTitle));
        assertEquals("阅读3", text(activity, R.id.tvReadCount));
        assertEquals("李明、张伟 ", text(activity, R.id.tvPraiseUser));
        assertEquals("张伟打赏了1次", text(activity, R.id.tvRewardList));
        assertEquals(1, ((LinearLayout) activity.topicView.findViewById(R.id.ll_attachment)).getChildCount());
        LinearLayout images = (LinearLayout) activity.topicView.findViewById(R.id.llImage);
        assertEquals(2, images.getChildCount());
        // Tapping the second image opens the viewer at offset 1, that image's index.
        images.getChildAt(1).findViewById(R.id.ivImage).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getBundleExtra("args").getInt("offset"));
        // The first ClickableSpan in the content is the link, and clicking it opens a web viewer
        // with its URL.
        TextView content = (TextView) activity.topicView.findViewById(R.id.tvContent);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("https://example.com/hw1",
                ((WebViewerParams) shadowOf(activity).getNextStartedActivity().getSerializableExtra("webViewerParams")).getUrl());
    }

    @Test
    public void theToolbarOffersWhatTheUsersRightsAllow() throws Exception {
        // Another user's topic offers only copy and report. The user's own topic 4 adds edit and
        // delete, and as teacher1 pinning and moving are offered as well.
        assertEquals(Arrays.asList("复制", "举报"), toolbar(open("1")));
        TopicActivity own = open("4");
        assertEquals(Arrays.asList("复制", "编辑", "删除", "举报"), toolbar(own));
        tapToolbar(own, "删除");
        assertTrue(own.isFinishing());
        // Deleting finishes the screen and removes the topic from the server's table.
        assertFalse(server.table("topics").toString().contains("链表的实现"));
        signIn("teacher1");
        TopicActivity owner = open("1");
        assertEquals(Arrays.asList("复制", "编辑", "删除", "置顶", "移动", "举报"), toolbar(owner));
        tapToolbar(owner, "置顶");
        // Pinning switches the same button to unpin.
        assertEquals(Arrays.asList("复制", "编辑", "删除", "取消置顶", "移动", "举报"), toolbar(owner));
        tapToolbar(owner, "移动");
        assertEquals("已移到作业", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreThanThreeRewardersEndWithTheSuffixAndMissingImagesOrRightsStillOpenTheMenus() throws Exception {
        JsonArray rewards = new JsonArray();
        for (String name : new String[]{"甲", "乙", "丙", "丁"}) {
            rewards.add(name);
        }
        // With four rewarders the line names the first three, then 等 and the count 4.
        server.table("topics").get(0).getAsJsonObject().add("rewards", rewards);
        TopicActivity activity = open("1");
        assertEquals("甲,乙,丙等打赏了4次", text(activity, R.id.tvRewardList));
        Topic topic = ReflectionHelpers.getField(activity.topicView, "topic");
        topic.getTopicBody().setImg_data(null);
        // Clearing the images and operationAuth by reflection after loading shows that the toolbar
        // falls back to copy and report, and that the attachment's long-press popup still opens.
        ReflectionHelpers.setField(topic.getUserAuth(), "operationAuth", null);
        assertEquals(Arrays.asList("复制", "举报"), toolbar(activity));
        ((ViewAttachment) activity.topicView.findViewById(R.id.viewAttachment)).contentView.performLongClick();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theTopicListLoadsAgainWhenTheTopicScreenEnds() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("groupId", "101");
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class,
                new Intent(app, TopicListActivity.class).putExtra("args", args)).setup().get();
        Host.settle();
        TopicListFragment fragment = (TopicListFragment) list.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Opens topic 4 by its index in topicIds and then deletes it on the server. The list
        // reloads when the topic screen returns, even with RESULT_CANCELED, and no longer contains
        // 4.
        fragment.onItemClick(null, null, fragment.topicIds.indexOf("4"), 0);
        server.table("topics").remove(3);
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED, null);
        Host.settle();
        assertEquals(Arrays.asList("1", "5", "6", "7", "8", "9"), fragment.topicIds);
        assertEquals(6, fragment.adapter.getCount());
    }

    @Test
    public void eachForwardedTypeShowsWhereItCameFrom() throws Exception {
        // Pairs of topic id and the forward tip each forwarded type shows.
        String[][] tips = {{"4", "来自刘洋的操作系统讨论组小组"}, {"5", "来自张伟的笔记"}, {"6", "来自\"线性表\""},
                {"7", "来自张伟的文件夹"}, {"8", "此话题转自课程《数据结构》"}, {"9", "来自张伟的云盘"}};
        for (String[] tip : tips) {
            assertEquals(tip[1], text(open(tip[0]), R.id.tvForwardTip));
        }
        // Topic 1 is not forwarded, so its tip is hidden.
        assertFalse(open("1").topicView.findViewById(R.id.tvForwardTip).isShown());
    }

    @Test
    public void copyPutsTitleAndTextOnTheClipboard() throws Exception {
        TopicActivity activity = open("2");
        toolbar(activity);
        tapToolbar(activity, "复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("进程调度答疑\n调度算法有哪些？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theYearShowsOnlyForAnotherYear() throws Exception {
        // A time three days back is shown without the year, while topic 1's fixed past time
        // includes it. Both expectations use the default time zone, as the screen does.
        long recent = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        server.table("topics").get(1).getAsJsonObject().addProperty("time", recent);
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(recent)), text(open("2"), R.id.tvPublishTime));
        // Topic 1's fixed timestamp is shown with the full year.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1765000000000L)), text(open("1"), R.id.tvPublishTime));
    }
}
