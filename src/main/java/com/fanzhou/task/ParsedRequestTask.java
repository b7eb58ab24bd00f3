/*
 * doInBackground fetches the URL, and parse reads the body with Gson into the given Type. A null
 * parse or any exception is replaced by a failure object built by reflection. The listener's
 * onPostExecute therefore gets a non-null R unless that object cannot be built.
 */
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TMsg;
import com.fanzhou.util.ExceptionUtil;
import com.fanzhou.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Fetches a URL (GET, or POST with name-value pairs) and parses the JSON answer into the given
 * type. A failed request or an unreadable answer becomes a result-0 object with an errorMsg.
 */
public class ParsedRequestTask<R extends TMsg> extends MyAsyncTask<Object, Object, R> {

    protected final Context context;
    protected final String url;
    /**
     * Null means GET; otherwise the items are posted as a form and must be NameValuePair.
     */
    private final List params;
    private final Type type;

    protected ParsedRequestTask(Context context, String url, List params, Type type, TaskCallback listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.type = type;
        setTaskListener(listener);
    }

    @Override
    protected R doInBackground(Object... args) {
        try {
            // HttpUtil gives null on a failed request, and Gson then gives null too, so the result
            // becomes a failure with no errorMsg.
            String json = params == null ? HttpUtil.get(url) : HttpUtil.post(url, params);
            R result = parse(json);
            if (result != null) {
                return result;
            }
            return failure(null);
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * Subclasses override this to post-process the parsed object, as MsgRequestTask does.
     */
    protected R parse(String json) throws Exception {
        return new Gson().fromJson(json, type);
    }

    @SuppressWarnings("unchecked")
    private R failure(Exception e) {
        try {
            // The raw class of type must have a no-argument constructor; e.g. a TDataList of Foo
            // yields a new, empty TDataList.
            R result = (R) TypeToken.get(type).getRawType().getDeclaredConstructor().newInstance();
            result.setResult(0);
            // A null exception means the request or the parse gave nothing, so errorMsg stays
            // null.
            result.setErrorMsg(e == null ? null : ExceptionUtil.getErrorMessage(context, e));
            return result;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
