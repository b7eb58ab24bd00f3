/*
 * Runs the cloud disk list and CloudFileDetailActivity against the ServerTestBase server. It
 * covers what the list passes on, the detail labels and buttons, downloading into the cache and
 * opening by file type, deleting with its confirm dialog or a refusal, sharing, adding to the
 * bookshelf, and refusing bad download paths. Files come from serverFile, which reads the live
 * list each time and so also shows whether a delete took effect. open wraps the file and the
 * fromMy flag in the args bundle the activity reads.
 */
package com.elnoren.mobile.clouddisk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.start.Host;
import com.elnoren.util.AppPaths;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CloudFileDetailActivityTest extends ServerTestBase {

    /**
     * Parses the whole list response as a TDataList of CloudDiskFile; TypeToken.getParameterized
     * supplies the generic type Gson cannot get from the class alone. Returns null when no file
     * has the id, which the delete test relies on.
     */
    private static CloudDiskFile serverFile(String id) {
        TDataList<CloudDiskFile> list = new Gson().fromJson(HttpUtil.get(ApiUrls.getCloudFilesUrl()),
                TypeToken.getParameterized(TDataList.class, CloudDiskFile.class).getType());
        for (CloudDiskFile file : list.getData().getList()) {
            if (file.getId().equals(id)) {
                return file;
            }
        }
        return null;
    }

    private CloudFileDetailActivity open(CloudDiskFile file, boolean fromMy) throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("cloudFile", file);
        args.putBoolean("fromMy", fromMy);
        // fromCard is false for every screen this helper opens.
        args.putBoolean("fromCard", false);
        Intent intent = new Intent(app, CloudFileDetailActivity.class).putExtra("args", args);
        CloudFileDetailActivity activity = Robolectric.buildActivity(CloudFileDetailActivity.class, intent).setup().get();
        Host.settle();
        return activity;
    }

    private static String text(CloudFileDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(CloudFileDetailActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Each tap is followed by Host.settle(), so the checks after it see what the tap started.
        Host.settle();
    }

    @Test
    public void cloudDiskListsTheUsersFilesAndOpensOne() throws Exception {
        CloudDisk1Activity list = Robolectric.setupActivity(CloudDisk1Activity.class);
        Host.settle();
        // The user's list holds four files with f1 first; tapping it passes that file in args with
        // both flags false.
        assertEquals(4, list.adapter.getCount());
        assertEquals("课程大纲.txt", list.adapter.getItem(0));
        list.onItemClick(null, null, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CloudFileDetailActivity.class.getName(), started.getComponent().getClassName());
        Bundle args = started.getBundleExtra("args");
        assertEquals("f1", ((CloudDiskFile) args.get("cloudFile")).getId());
        assertFalse(args.getBoolean("fromMy"));
        assertFalse(args.getBoolean("fromCard"));
    }

    @Test
    public void showsNameAndSizeWithDeleteAndForward() throws Exception {
        CloudFileDetailActivity activity = open(serverFile("f1"), false);
        assertEquals("课程大纲.txt", text(activity, R.id.tvFileName));
        // A 60-byte file shows as 60B, and before a download the main button carries the download
        // label.
        assertEquals("60B", text(activity, R.id.tvSize));
        assertEquals("立即下载", text(activity, R.id.btnDone));
        assertTrue(activity.findViewById(R.id.btnDelete).isShown());
        assertTrue(activity.findViewById(R.id.btnRight).isShown());
        assertFalse(activity.findViewById(R.id.llBtn).isShown());
        // With the cache folder present, opening the screen with no args gives the file-not-found
        // toast.
        new File(AppPaths.ROOT_DIR + "/cloud/temfile/").mkdirs();
        Robolectric.buildActivity(CloudFileDetailActivity.class, new Intent(app, CloudFileDetailActivity.class)).setup();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsWithProgressThenOpensByType() throws Exception {
        // Each case pairs a file id with the activity expected to open it; null means the file
        // goes out as an ACTION_VIEW with type application/zip.
        String[][] cases = {{"f1", ReaderEx4Phone.class.getName()}, {"f2", SsvideoPlayerActivity.class.getName()}, {"f3", null}};
        for (String[] c : cases) {
            CloudFileDetailActivity activity = open(serverFile(c[0]), false);
            tap(activity, R.id.btnDone);
            // Downloads land in cloud/temfile under the root path with the file's own name, and
            // must hold exactly the server's content read as UTF-8.
            File file = new File(AppPaths.ROOT_DIR + "/cloud/temfile/" + serverFile(c[0]).getName());
            assertEquals(HttpUtil.get(serverFile(c[0]).getDownPath()), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
            assertEquals("立即打开", text(activity, R.id.btnDone));
            // A second tap on the same button, now carrying the open label, opens the downloaded
            // file, whose path is the intent's data.
            tap(activity, R.id.btnDone);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(file.getPath(), started.getData().getPath());
            if (c[1] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("application/zip", started.getType());
            } else {
                assertEquals(c[1], started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndHandsItBack() throws Exception {
        CloudFileDetailActivity activity = open(serverFile("f1"), false);
        tap(activity, R.id.btnDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        Host.settle();
        assertFalse(activity.isFinishing());
        tap(activity, R.id.btnDelete);
        // Only the positive button deletes: the file is gone from the server, and the screen
        // finishes with result code 100 and the deleted file under deleteFile.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
        assertNull(serverFile("f1"));
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("f1", ((CloudDiskFile) shadowOf(activity).getResultIntent().getSerializableExtra("deleteFile")).getId());
    }

    @Test
    public void deleteRefusedByTheServerShowsItsMessage() throws Exception {
        // f5 is built locally instead of taken from the user's list; the server refuses the
        // delete, its message shows as a toast and the screen stays open.
        CloudDiskFile othersFile = new Gson().fromJson("{\"id\":\"f5\",\"name\":\"教案.txt\"}", CloudDiskFile.class);
        CloudFileDetailActivity activity = open(othersFile, false);
        tap(activity, R.id.btnDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forwardSharesTheFile() throws Exception {
        CloudFileDetailActivity activity = open(serverFile("f1"), false);
        tap(activity, R.id.btnRight);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps an ACTION_SEND whose subject is the file name and whose text is the
        // file as JSON.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("课程大纲.txt", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("f1", new Gson().fromJson(send.getStringExtra(Intent.EXTRA_TEXT), CloudDiskFile.class).getId());
    }

    @Test
    public void fromMyAddsTheFileToTheBookshelf() throws Exception {
        // With fromMy true, delete and forward hide and the bookshelf button row shows instead.
        CloudFileDetailActivity activity = open(serverFile("f3"), true);
        assertFalse(activity.findViewById(R.id.btnDelete).isShown());
        assertFalse(activity.findViewById(R.id.btnRight).isShown());
        assertTrue(activity.findViewById(R.id.llBtn).isShown());
        assertEquals("添加到书房", text(activity, R.id.btnSubscribe));
        tap(activity, R.id.btnSubscribe);
        assertEquals("已添加到书房", ShadowToast.getTextOfLatestToast());
        assertEquals("已在书房", text(activity, R.id.btnSubscribe));
        // The add is checked through the server's resource-bound URL for the user and f3; a second
        // screen then starts with the button already marked and not clickable.
        assertTrue(HttpUtil.get(ApiUrls.getResourceBoundUrl("100000019", "f3")).contains("true"));
        CloudFileDetailActivity again = open(serverFile("f3"), true);
        assertEquals("已在书房", text(again, R.id.btnSubscribe));
        assertFalse(again.findViewById(R.id.btnSubscribe).isClickable());
    }

    @Test
    public void refusesToDownloadWithoutAPathOrOutsideTheCache() throws Exception {
        // f4 has no download path.
        CloudFileDetailActivity noPath = open(serverFile("f4"), false);
        tap(noPath, R.id.btnDone);
        assertEquals("文件下载路径有误，无法下载文件", ShadowToast.getTextOfLatestToast());
        // A name with ../ would write one level above temfile, to cloud/x.txt; it is refused with
        // the same toast, no file appears there and the button stays visible.
        CloudDiskFile escaping = new Gson().fromJson("{\"id\":\"f1\",\"name\":\"../x.txt\",\"downPath\":\""
                + serverFile("f1").getDownPath() + "\"}", CloudDiskFile.class);
        CloudFileDetailActivity activity = open(escaping, false);
        // Clears earlier toasts, so the toast read next has to come from this tap.
        ShadowToast.reset();
        tap(activity, R.id.btnDone);
        assertEquals("文件下载路径有误，无法下载文件", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppPaths.ROOT_DIR + "/cloud/x.txt").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDone).getVisibility());
    }
}
