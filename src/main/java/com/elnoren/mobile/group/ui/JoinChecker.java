/*
 * Runs a two-step server exchange through one loader id: start sends the check request, and
 * onLoadFinished reads the answer and may issue the join request on the same id. The join goes out
 * at once when the check answers anything other than "joined" or "check". On "check" it goes out
 * only after the dialog's confirm button. The joining and needsApproval flags carry state from the
 * check into the join answer, which is reported to the caller's Callback.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ToastUtil;

/**
 * Joins a group: asks the server whether the user is in it already ("joined"), may join at once
 * ("open") or must be approved ("check"). A joined group opens its topic list; an open one is
 * joined, then opened; for one that needs approval the user confirms, and the application is sent.
 */
public class JoinChecker implements LoaderManager.LoaderCallbacks<Result>, DataLoader.OnCompleteListener,
        DialogInterface.OnClickListener, Runnable {

    public interface Callback {
        void onJoinResult(Group group, boolean joined);
    }

    private final FragmentActivity activity;
    private final Group group;
    private final LoaderManager loaderManager;
    private final int loaderId;
    private View container;
    private Callback callback;
    /**
     * True while the current load is the join request, false while it is the check.
     */
    private boolean joining;
    /**
     * Set when the check asks for approval and never cleared, so the join answer is then reported
     * as not joined.
     */
    private boolean needsApproval;

    public JoinChecker(FragmentActivity activity, Group group, LoaderManager loaderManager, int loaderId) {
        this.activity = activity;
        this.group = group;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
    }

    /**
     * Must come before any load finishes, because onLoadFinished uses both the container and the
     * callback.
     */
    public void start(View container, Callback callback) {
        this.container = container;
        this.callback = callback;
        request(ApiUrls.getJoinCheckUrl(group.getId()), false);
    }

    private void request(String url, boolean join) {
        joining = join;
        // initLoader with a live id would hand back the existing loader and its old result instead
        // of using the new args. The old loader is destroyed first to force a fresh DataLoader for
        // the new URL.
        loaderManager.destroyLoader(loaderId);
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        loaderManager.initLoader(loaderId, args, this);
    }

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
        DataLoader loader = new DataLoader(activity, args);
        loader.setOnCompleteListener(this);
        return loader;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(activity, result);
    }

    @Override
    public void onLoadFinished(Loader<Result> loader, Result result) {
        if (result.getStatus() != 1) {
            ToastUtil.show(activity, result.getMessage() == null ? "加入失败" : result.getMessage());
        } else if (joining) {
            ToastUtil.show(activity, result.getMessage());
            if (!needsApproval) {
                openTopicList();
            }
            // With approval pending the caller hears joined=false, and the topic list stays
            // closed.
            callback.onJoinResult(group, !needsApproval);
        } else if ("joined".equals(result.getMessage())) {
            openTopicList();
        } else if ("check".equals(result.getMessage())) {
            needsApproval = true;
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("加入“" + group.getName() + "”需要管理员审核，确定申请加入吗？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("申请加入", this);
            dialog.show();
        } else {
            // The next request starts after this delivery is over.
            container.post(this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }

    /** Sends the join, or the application to join. */
    @Override
    public void run() {
        request(ApiUrls.getJoinGroupUrl(ApiUrls.getUid(activity), group.getId()), true);
    }

    private void openTopicList() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        activity.startActivity(new Intent(activity, TopicListActivity.class).putExtra("args", bundle));
    }

    @Override
    public void onLoaderReset(Loader<Result> loader) {
    }
}
