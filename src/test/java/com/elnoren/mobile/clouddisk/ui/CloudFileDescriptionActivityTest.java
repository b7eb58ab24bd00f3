/*
 * Starts CloudFileDescriptionActivity on its own under RobolectricTestRunner, with no server. It
 * checks the title, the start of the three tips and the description layout, then that the left
 * title button finishes the activity.
 */
package com.elnoren.mobile.clouddisk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elnoren.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudFileDescriptionActivityTest {

    @Test
    public void showsTheTipsAndBackCloses() {
        CloudFileDescriptionActivity activity = Robolectric.setupActivity(CloudFileDescriptionActivity.class);
        assertEquals("电脑同步云盘", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Only the opening words of each tip are compared, so the rest of the text may differ.
        assertTrue(((TextView) activity.findViewById(R.id.tvTip1)).getText().toString().startsWith("在电脑上下载"));
        assertTrue(((TextView) activity.findViewById(R.id.tvTip2)).getText().toString().startsWith("拷贝文件"));
        assertTrue(((TextView) activity.findViewById(R.id.tvTip3)).getText().toString().startsWith("客户端软件"));
        assertTrue(activity.findViewById(R.id.description_layout).isShown());
        activity.findViewById(R.id.btnLeft).performClick();
        assertTrue(activity.isFinishing());
    }

}
