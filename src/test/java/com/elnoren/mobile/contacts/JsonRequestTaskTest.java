/*
 * Covers the generic JSON request task and JsonFetcher. The task run with only a URL sends a GET;
 * run with a URL plus a parameter list, it sends a POST. Either way it parses the answer into a
 * TMsg, and a path the server lacks hands the listener null. In every case tested here,
 * JsonFetcher.fetchList returns a list object carrying an error message or result 0 rather than
 * null.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.start.Host;
import com.fanzhou.to.TMsg;
import com.fanzhou.to.TMsgList;

import org.junit.Test;

public class JsonRequestTaskTest extends ServerTestBase {

    @Test
    public void getsOrPostsAndParsesTheAnswer() throws Exception {
        Recorder recorder = new Recorder();
        JsonRequestTask get = new JsonRequestTask();
        get.setCallback(recorder);
        get.execute(ApiUrls.getSetFriendNoteUrl(app, "2001", "note", ""));
        Host.settle();
        assertEquals("备注已保存", ((TMsg<?>) recorder.last()).getMsg());
        JsonRequestTask post = new JsonRequestTask();
        post.setCallback(recorder);
        // The parameter list passed as a second argument turns the request into a POST.
        post.execute(ServerConfig.baseUrl + "friends/apply", ApiUrls.buildParams(new String[]{"fid"}, new Object[]{"2004"}));
        Host.settle();
        assertEquals("已添加好友", ((TMsg<?>) recorder.last()).getMsg());
        JsonRequestTask failed = new JsonRequestTask();
        failed.setCallback(recorder);
        failed.execute(ServerConfig.baseUrl + "no/such/path");
        Host.settle();
        // The unknown path gives the listener a null result rather than a TMsg.
        assertNull(recorder.last());
    }

    @Test
    public void fetcherNeverReturnsNull() {
        JsonFetcher<ContactsDepartmentInfo> fetcher = new JsonFetcher<ContactsDepartmentInfo>(app);
        TMsgList<ContactsDepartmentInfo> departments = fetcher.fetchList(ApiUrls.getDepartmentsUrl(app), ContactsDepartmentInfo.class);
        assertEquals(3, departments.getMsg().size());
        // An empty URL and an answer that cannot be parsed each give their own error message, and
        // with the server stopped the result is 0.
        assertEquals("请求地址为空", fetcher.fetchList("", ContactsDepartmentInfo.class).getErrorMsg());
        assertEquals("数据格式错误", fetcher.fetchList(ServerConfig.baseUrl + "no/such/path", ContactsDepartmentInfo.class).getErrorMsg());
        server.stop();
        assertEquals(0, fetcher.fetchList(ApiUrls.getDepartmentsUrl(app), ContactsDepartmentInfo.class).getResult());
    }
}
