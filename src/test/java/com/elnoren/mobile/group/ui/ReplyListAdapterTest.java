/*
 * Checks how ReplyListAdapter turns ReplyMe records into rows. It covers which text goes into the
 * author, at-content, quote and from-line views, which ranges are colored, and which screens taps
 * on avatar, source and images start. One test loads the real ReplyListActivity from the test
 * server. The others build the adapter over replies that Gson parses from compact JSON on a bare
 * activity. Colors are read back as the starts of ForegroundColorSpans.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.ui.NoteListResultActivity;
import com.elnoren.start.Host;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReplyListAdapterTest extends ServerTestBase {

    private static View row(ReplyListAdapter adapter, int position) {
        // A null convertView yields a fresh row; only the reuse test passes an earlier row in.
        return adapter.getView(position, null, new FrameLayout(adapter.getContext()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The starts of the spans of the color in the view's text. */
    private static List<Integer> colored(View row, int id, String color) {
        Spanned text = (Spanned) ((TextView) row.findViewById(id)).getText();
        List<Integer> starts = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Color.parseColor reads #AARRGGBB, so only spans with exactly this color and full
            // alpha are counted.
            if (span.getForegroundColor() == Color.parseColor(color)) {
                starts.add(text.getSpanStart(span));
            }
        }
        // Sorted, so assertions do not depend on the order getSpans returns spans in.
        starts.sort(null);
        return starts;
    }

    /** An adapter on an activity over the replies written as JSON. */
    private static ReplyListAdapter adapter(String... replies) {
        // A plain Activity is enough as context, and the intents started from row clicks are
        // recorded on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ReplyMe> list = new ArrayList<>();
        for (String reply : replies) {
            // Gson's default lenient parsing accepts the unquoted keys and single-quoted strings
            // used in the test JSON.
            list.add(new Gson().fromJson(reply, ReplyMe.class));
        }
        return new ReplyListAdapter(activity, list);
    }

    private static Intent started(View row) {
        // The row's context is the activity the adapter was built on, so its shadow holds the
        // intents started by row clicks.
        return shadowOf((Activity) row.getContext()).getNextStartedActivity();
    }

    @Test
    public void listsTheUsersRepliesHighlightsTheKeywordAndOpensProfileViewerAndSource() throws Exception {
        ReplyListActivity activity = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
        Host.settle();
        ReplyListAdapter adapter = activity.adapter;
        assertEquals(5, adapter.getCount());
        EditText keyword = (EditText) activity.findViewById(android.R.id.edit);
        // Typing a keyword and clicking the second child of the field's parent, the button next to
        // it, highlights that keyword in the rows.
        keyword.setText("作业");
        ((ViewGroup) keyword.getParent()).getChildAt(1).performClick();
        View notice = row(adapter, 0);
        assertEquals("王芳：第一次作业已布置", text(notice, R.id.tvReplyContent));
        // The red span starts at 6 because 王芳：第一次 takes six characters before 作业.
        assertEquals(Arrays.asList(6), colored(notice, R.id.tvReplyContent, "#FFFF0000"));

        View note = row(adapter, 1);
        assertEquals("张伟", text(note, R.id.tvAuthor));
        note.findViewById(R.id.ivAvatar).performClick();
        Intent profile = started(note);
        assertEquals(LoginInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2001", profile.getStringExtra("uid"));
        note.findViewById(R.id.tvGroup).performClick();
        Intent source = started(note);
        assertEquals(NoteListResultActivity.class.getName(), source.getComponent().getClassName());
        assertEquals("nb1", source.getBundleExtra("args").getString("noteBookCid"));

        View reply = row(adapter, 3);
        assertEquals("@李明 作业截止改到周六了", text(reply, R.id.tvAtContent));
        // The mention @李明 is blue from index 0.
        assertEquals(Arrays.asList(0), colored(reply, R.id.tvAtContent, "#FF0066CC"));
        reply.findViewById(R.id.ivAtImage).performClick();
        // The image tap opens a viewer with the full image URL built on the server's base URL.
        assertEquals(Arrays.asList(server.getBaseUrl() + "img/topic?n=3"),
                started(reply).getBundleExtra("args").getStringArrayList("imageUrlList"));
    }

    @Test
    public void typeZeroIsReadAsTypeOne() {
        // replyType 0 is laid out like type 1: replyName as author, replyCon as at-content, the
        // topic as name：title and circle's cName as the from line. The source tap opens
        // TopicListActivity with cId as a string.
        View row = row(adapter("{replyType:0, replyUid:7, replyName:'甲', photo:'x', creater_name:'乙', replyCon:'回复',"
                + " content:'内容', topic:{name:'丙', tTitle:'话题'}, circle:{cId:12, cName:'小组'}}"), 0);
        assertEquals("甲", text(row, R.id.tvAuthor));
        assertEquals("回复", text(row, R.id.tvAtContent));
        assertEquals("丙：话题", text(row, R.id.tvReplyContent));
        assertEquals("来自 小组", text(row, R.id.tvGroup));
        row.findViewById(R.id.tvGroup).performClick();
        Intent source = started(row);
        assertEquals(TopicListActivity.class.getName(), source.getComponent().getClassName());
        assertEquals("12", source.getBundleExtra("args").getString("groupId"));
    }

    @Test
    public void atNamesAreFoundWithOverlapsIgnoringCaseOnlyForEntityTypeFive() {
        // In '@@@ x @Ab' the name '@' is searched as '@@' and found at 0 and again at 1,
        // overlapping. 'aB' is searched as '@aB' and, ignoring case, found at 6. The same kind of
        // match under type 1 stays uncolored.
        ReplyListAdapter adapter = adapter(
                "{replyType:1, type:5, replyCon:'@@@ x @Ab', users:[{name:'@'}, {name:'aB'}], topic:{}}",
                "{replyType:1, type:1, replyCon:'@ab', users:[{name:'ab'}], topic:{}}");
        assertEquals(Arrays.asList(0, 1, 6), colored(row(adapter, 0), R.id.tvAtContent, "#FF0066CC"));
        assertEquals(Arrays.asList(), colored(row(adapter, 1), R.id.tvAtContent, "#FF0066CC"));
    }

    @Test
    public void quotesFallBackFromTheReplyToTheSourceAndToTheAttachmentLabel() {
        // Row 0 has an empty quoted name, so it falls back to the topic, and with an empty title
        // to its content. Row 1's note has no text, so it shows [附件]. Row 2 quotes only images and
        // shows 戊的图片 in place of text. Row 3's blank content hides the at-content.
        ReplyListAdapter adapter = adapter(
                "{replyType:1, replyCon:'a', reply:{name:'', rContent:'引用'}, topic:{name:'丙', tTitle:'', content:'正文'}}",
                "{replyType:2, content:'a', note:{creater_name:'丁'}}",
                "{replyType:1, replyCon:'a', reply:{name:'戊', img_data:[{imgUrl:'u', litimg:'l'}]}, topic:{}}",
                "{replyType:3, content:' ', notice:{creater_name:'己', title:'通知'}}");
        assertEquals("丙：正文", text(row(adapter, 0), R.id.tvReplyContent));
        assertEquals("丁：[附件]", text(row(adapter, 1), R.id.tvReplyContent));
        View imageOnly = row(adapter, 2);
        assertEquals(View.GONE, imageOnly.findViewById(R.id.tvReplyContent).getVisibility());
        assertEquals("戊的图片", text(imageOnly, R.id.tvReplyImageAuth));
        assertEquals(View.VISIBLE, imageOnly.findViewById(R.id.tvReplyImageAuth).getVisibility());
        View blank = row(adapter, 3);
        assertEquals(View.GONE, blank.findViewById(R.id.tvAtContent).getVisibility());
        assertEquals("己：通知", text(blank, R.id.tvReplyContent));
    }

    @Test
    public void theFromLineNamesTheSourceByTypeWithItsPrefixGray() {
        ReplyListAdapter adapter = adapter(
                "{replyType:1, replyCon:'a', topic:{}, circle:{cId:1}}",
                "{replyType:3, content:'a', notice:{}}",
                "{replyType:4, topic:{name:'丙', tTitle:'话题', content:'见 @甲'}, circle:{cId:1, cName:'小组'}}");
        // 来自 and its space are gray from index 0. The source name, here the 未知来源 fallback for a
        // circle without cName, is blue from index 3.
        View unknown = row(adapter, 0);
        assertEquals("来自 未知来源", text(unknown, R.id.tvGroup));
        assertEquals(Arrays.asList(0), colored(unknown, R.id.tvGroup, "#FF999999"));
        assertEquals(Arrays.asList(3), colored(unknown, R.id.tvGroup, "#FF0066CC"));
        assertEquals("来自 通知", text(row(adapter, 1), R.id.tvGroup));
        View mention = row(adapter, 2);
        // replyType 4 shows the topic's title, its content with @甲 blue from index 2 after '见 ',
        // and the source in tvAtFrom. The quoted-reply block rlReply is hidden.
        assertEquals("话题", text(mention, R.id.tvAtTitle));
        assertEquals(Arrays.asList(2), colored(mention, R.id.tvAtContent, "#FF0066CC"));
        assertEquals("来自 小组", text(mention, R.id.tvAtFrom));
        assertEquals(View.GONE, mention.findViewById(R.id.rlReply).getVisibility());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnTitleAndFromLines() {
        ReplyListAdapter adapter = adapter("{replyType:4, topic:{name:'丙', tTitle:'话题', content:'正文'}, circle:{cId:1, cName:'小组'}}",
                "{replyType:0, replyCon:'回复', topic:{name:'丁', tTitle:'另一话题'}, circle:{cId:2, cName:'另一小组'}}",
                "{replyType:4, topic:{name:'', tTitle:'', content_imgs:[{litimg:'l'}]}, circle:{cId:3, cName:'第三'}}",
                "{replyType:4, topic:{tTitle:''}, circle:{cId:3, cName:'第三'}}");
        // A type-4 row handed back for a type-0 reply must hide the title and at-from views the
        // earlier row showed.
        View reply = adapter.getView(1, row(adapter, 0), new FrameLayout(adapter.getContext()));
        assertEquals(View.GONE, reply.findViewById(R.id.tvAtTitle).getVisibility());
        assertEquals(View.GONE, reply.findViewById(R.id.tvAtFrom).getVisibility());
        assertEquals("来自 另一小组", text(reply, R.id.tvGroup));
        // A topic with only images hides the title and shows the image block.
        View images = adapter.getView(2, row(adapter, 0), new FrameLayout(adapter.getContext()));
        assertEquals(View.GONE, images.findViewById(R.id.tvAtTitle).getVisibility());
        assertEquals(View.VISIBLE, images.findViewById(R.id.rlAtImage).getVisibility());
        // With no name and an empty title, only the ':' separator is left in the at-content.
        assertEquals(":", text(row(adapter, 3), R.id.tvAtContent));
    }
}
