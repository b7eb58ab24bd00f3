/*
 * HTTP response handler that parses the entity into a TMsgList of the target class when the code
 * is 1 and returns null for any other code, which JsonFetcher reports as a JSON syntax error.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.util.HttpEntityParser;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.HttpUtil;

import org.apache.http.HttpEntity;

class ListParseCallback implements HttpUtil.ResponseHandler {
    final JsonFetcher owner;
    final Class targetClass;


    ListParseCallback(JsonFetcher jsonFetcher, Class cls) {
        owner = jsonFetcher;
        targetClass = cls;
    }

    @Override
    public Object handle(int code, HttpEntity httpEntity) {
        return parse(code, httpEntity);
    }

    public TMsgList parse(int code, HttpEntity httpEntity) {
        if (code == 1) {
            return HttpEntityParser.parse(httpEntity, TMsgList.class, targetClass);
        } else {
            return null;
        }
    }
}
