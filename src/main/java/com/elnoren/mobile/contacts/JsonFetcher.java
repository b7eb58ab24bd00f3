/*
 * Downloads a URL and parses the reply into a TMsgList of the requested element class through
 * ListParseCallback. fetchList never returns null: an empty URL, a null parse result or an
 * exception each yield a result-0 list with an error message, so callers can check getResult
 * directly.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;

import com.elnoren.core.util.TextUtil;
import com.elnoren.mobile.R;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.ExceptionUtil;
import com.fanzhou.util.HttpUtil;

public class JsonFetcher<T> {
    private Context context;

    public JsonFetcher(Context context) {
        this.context = context;
    }

    public TMsgList<T> fetchList(String url, final Class cls) {
        TMsgList<T> result = null;
        if (TextUtil.isEmpty(url)) {
            result = buildErrorResult(context, null, context.getString(R.string.exception_url_is_empty));
            return result;
        }
        try {
            result = (TMsgList<T>) HttpUtil.request(url, false, new ListParseCallback(this, cls));
            if (result == null) {
                // A null result from the request, such as ListParseCallback gives for any code
                // other than 1, is reported as a JSON syntax error.
                result = buildErrorResult(context, null, context.getString(R.string.exception_json_syntax));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = buildErrorResult(context, e, null);
        }

        return result;
    }


    private TMsgList<T> buildErrorResult(Context context, Exception exception, String errorMessage) {
        TMsgList<T> tMsgList = new TMsgList<T>();
        tMsgList.setResult(0);
        // An exception's message is derived by ExceptionUtil; otherwise the given text is used.
        if (exception != null) {
            tMsgList.setErrorMsg(ExceptionUtil.getErrorMessage(context, exception));
        } else {
            tMsgList.setErrorMsg(errorMessage);
        }
        return tMsgList;
    }

}
