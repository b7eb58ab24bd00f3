/*
 * Both entry points tell their listener about the start synchronously. read then runs an AsyncTask
 * that queries all of the owner's rows from ResourceDao in the background and, when a keyword is
 * given, filters them by name without regard to case. On the main thread the results replace the
 * shared target list, ResourceChangeNotifier fires, and only then does the callback get the same
 * list.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.resource.dao.ResourceDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the owner's stored resources into the list it fills, off the main thread: all of them in
 * a batch, or those whose name holds a keyword; then tells ResourceChangeNotifier and the callback.
 */
public class ResourceDataLoader {

    public interface ResourceBatchCallback {
        void onResourceLoadStart();

        void onResourceLoaded(List<Resource> result);
    }

    public interface ResourceQueryListener {
        void onQueryStart();

        void onQueryResults(List<Resource> result, String content);

        void onQueryError(String error);
    }

    private final Context context;
    private final List<Resource> target;

    public ResourceDataLoader(Context context, List<Resource> target) {
        this.context = context;
        this.target = target;
    }

    public void loadBatch(String owner, final ResourceBatchCallback callback) {
        callback.onResourceLoadStart();
        read(owner, null, result -> callback.onResourceLoaded(result));
    }

    public void query(String owner, final String keyword, final ResourceQueryListener listener) {
        listener.onQueryStart();
        // A blank keyword reports an error right after onQueryStart; no task starts and target is
        // left untouched.
        if (keyword.trim().isEmpty()) {
            listener.onQueryError("请输入要搜索的内容");
            return;
        }
        // The trimmed keyword is what gets matched, while the listener receives the keyword as
        // typed.
        read(owner, keyword.trim(), result -> listener.onQueryResults(result, keyword));
    }

    private interface Done {
        void done(List<Resource> result);
    }

    private void read(final String owner, final String keyword, final Done done) {
        new AsyncTask<Void, Void, List<Resource>>() {
            @Override
            protected List<Resource> doInBackground(Void... params) {
                List<Resource> found = new ArrayList<Resource>();
                for (Resource resource : ResourceDao.getInstance(context).query(owner, null)) {
                    // A null keyword means a batch load: every row is kept, including rows with no
                    // name.
                    if (keyword == null || (resource.getName() != null
                            && resource.getName().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
                        found.add(resource);
                    }
                }
                return found;
            }

            @Override
            protected void onPostExecute(List<Resource> found) {
                // target is replaced on the main thread after the filtering finishes, so views
                // bound to it always see one complete list.
                target.clear();
                target.addAll(found);
                ResourceChangeNotifier.getInstance().notifyChanged();
                done.done(found);
            }
        }.execute();
    }
}
