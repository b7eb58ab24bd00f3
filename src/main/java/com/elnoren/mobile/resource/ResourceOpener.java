/*
 * open decodes the resource's content through ResourceUtils and picks the target screen by the
 * runtime type of the result, building the Intent extras that screen reads. Anything else,
 * including null content or an AppInfo, shows a toast and starts nothing. The Context given to the
 * constructor starts the activity.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elnoren.fanya.aphone.ui.course.CourseActivity;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.fanzhou.util.ToastUtil;

/**
 * Opens a resource of the user's by what its category holds: a class course on the student's
 * course page, a course the user teaches on the teacher's, a cloud file in its details (as the
 * user's own), a web page in the web viewer, a video in the player.
 */
public class ResourceOpener {

    private final Context context;

    public ResourceOpener(Context context) {
        this.context = context;
    }

    public void open(Resource resource) {
        // Content that fails to parse comes back null and falls through to the toast branch.
        Object content = ResourceUtils.getContent(resource);
        Intent intent;
        if (content instanceof Clazz) {
            // Clazz and Course both open CourseActivity, under the different extra keys "clazz"
            // and "course".
            intent = new Intent(context, CourseActivity.class).putExtra("clazz", (Clazz) content);
        } else if (content instanceof Course) {
            intent = new Intent(context, CourseActivity.class).putExtra("course", (Course) content);
        } else if (content instanceof CloudDiskFile) {
            Bundle args = new Bundle();
            args.putSerializable("cloudFile", (CloudDiskFile) content);
            args.putBoolean("fromMy", true);
            args.putBoolean("fromCard", false);
            // Besides the decoded file, the details screen also receives the raw JSON content as
            // infoJsonStr.
            args.putString("infoJsonStr", resource.getContent());
            intent = new Intent(context, CloudFileDetailActivity.class).putExtra("args", args);
        } else if (content instanceof ResWeb) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(((ResWeb) content).getUrl());
            params.setTitle(((ResWeb) content).getTitle());
            intent = new Intent(context, WebAppCommonViewer.class).putExtra("webViewerParams", params);
        } else if (content instanceof ResVideo) {
            // The video url becomes the Intent's data Uri rather than an extra.
            intent = new Intent(context, SsvideoPlayerActivity.class).setData(Uri.parse(((ResVideo) content).getUrl()));
        } else {
            ToastUtil.show(context, "暂不支持打开该资源");
            return;
        }
        context.startActivity(intent);
    }
}
