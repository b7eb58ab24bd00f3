/*
 * Checks that the topic screen enables its reply-order button for one topic id and disables it for
 * another. Each check opens a TopicActivity against the test server.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.start.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UrlCheckTaskTest extends ServerTestBase {

    /**
     * Builds a fully set-up TopicActivity with the given "topicId" extra. It calls Host.settle()
     * before reading btnReplyOrder, so the button state reflects the loaded topic rather than the
     * initial layout.
     */
    private static boolean replyOrderEnabled(String topicId) throws Exception {
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class,
                new Intent().putExtra("topicId", topicId)).setup().get();
        Host.settle();
        return activity.topicView.findViewById(R.id.btnReplyOrder).isEnabled();
    }

    @Test
    public void theTopicScreensReplyOrderWorksOnlyWhenTheServerSaysItsFirstPageHasReplies() throws Exception {
        // Topic "2" must enable the button and topic "3" must not. The ids differ only in what the
        // test server returns for their first page.
        assertTrue(replyOrderEnabled("2"));
        assertFalse(replyOrderEnabled("3"));
    }
}
