/*
 * Stateless singleton that opens course pages. Every open method either fills a WebViewerParams
 * for WebAppViewerActivity or starts an activity with the extras that activity reads. The create
 * methods return fragments for hosts that embed pages. Several methods are plain aliases that
 * forward to one implementation, so callers using either name behave alike.
 */
package com.elnoren.fanya.aphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.fanya.aphone.ui.notice.NoticeFragment;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.flower.FlowerCountCallback;
import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.group.ui.TopicListFragment;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebPageFragment;
import com.fanzhou.task.MsgRequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Opens the pages of a course: web pages in WebAppViewerActivity, a class's discussion as its
 * group's topic list, the notices, the class chat, and the class's flowers.
 */
public class AppNavigator {

    /**
     * Created eagerly; it holds no fields, so sharing it is harmless.
     */
    private static final AppNavigator INSTANCE = new AppNavigator();

    public static AppNavigator getInstance() {
        return INSTANCE;
    }

    public void openWebPage(Context context, String title, int useClientTool, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(title);
        params.setUrl(url);
        params.setUseClientTool(useClientTool);
        // WebAppViewerActivity takes all its settings from the "webViewerParams" extra.
        context.startActivity(new Intent(context, WebAppViewerActivity.class).putExtra("webViewerParams", params));
    }

    /** The same as openWebPage. */
    public void openPage(Context context, String title, int useClientTool, String url) {
        openWebPage(context, title, useClientTool, url);
    }

    /** The same as openWebPage. */
    public void openUrl(Context context, String title, int useClientTool, String url) {
        openWebPage(context, title, useClientTool, url);
    }

    public Fragment createWebFragment(String title, int useClientTool, String url) {
        return WebPageFragment.newInstance(title, url);
    }

    /** The discussion of a class is the group of its bbsid. */
    private static Group discussGroup(String bbsid) {
        // A new Group on every call, filled only with the bbsid and a fixed name.
        Group group = new Group();
        group.setBbsid(bbsid);
        // The topic list shows this fixed name, not the class's own name.
        group.setName("讨论");
        return group;
    }

    public Fragment createDiscussFragment(String bbsid) {
        return TopicListFragment.newInstance(discussGroup(bbsid));
    }

    /** The same as createDiscussFragment. */
    public Fragment getBbsFragment(String bbsid) {
        return createDiscussFragment(bbsid);
    }

    public void openDiscuss(Context context, String bbsid) {
        Bundle args = new Bundle();
        // TopicListActivity reads the group from "groupInfo" inside the "args" bundle, the same
        // Group the fragment path builds.
        args.putParcelable("groupInfo", discussGroup(bbsid));
        context.startActivity(new Intent(context, TopicListActivity.class).putExtra("args", args));
    }

    /** The same as openDiscuss. */
    public void openBbs(Context context, String bbsid) {
        openDiscuss(context, bbsid);
    }

    public Fragment createNoticeFragment() {
        return new NoticeFragment();
    }

    public void openNotice(Context context, ArrayList<Clazz> classes, String courseId, String courseName) {
        Bundle data = new Bundle();
        data.putString("courseId", courseId);
        // Uses the same "class" and "data" extras as BaseFragment.launch; the container rebuilds
        // NoticeFragment from its class name and gives it the data bundle.
        context.startActivity(new Intent(context, ContainerFragmentActivity.class)
                .putExtra("class", NoticeFragment.class.getName()).putExtra("data", data));
    }

    public void openClassChat(Context context, Clazz clazz) {
        // The chat URL is a format template filled with the class's chatid.
        openWebPage(context, clazz.name, 2, String.format(ApiUrls.getClassChatUrl(), clazz.chatid));
    }

    /** Opens a new chat's page, with the params (JSON) in its URL. */
    public void openChat(Context context, String title, String url, String params) {
        try {
            // The params are URL-encoded so JSON characters cannot break the query. For example,
            // {"a":1} becomes %7B%22a%22%3A1%7D. The url must already contain a query string,
            // since "&" is appended.
            openWebPage(context, title, 2, url + "&params=" + URLEncoder.encode(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** @return the signed-in user's school, its unit id */
    public String getSchoolInfo(Context context) {
        // Needs a signed-in user; if there is no current user, this throws NullPointerException.
        return AccountManager.getInstance(context).getCurrentUser().getUnitId();
    }

    /** Shows the class's flowers, from the server, in the view. */
    public void loadFlower(ViewMoocPetal view, String courseId, String clazzId, Activity activity) {
        // Runs the request asynchronously; FlowerCountCallback receives the Integer count and
        // updates the view.
        new MsgRequestTask<Integer>(activity, ApiUrls.getFlowerUrl(courseId, clazzId), Integer.class,
                new FlowerCountCallback(view)).execute();
    }
}
