/*
 * Base for the server-backed tests. Before each test it clears the static friend list and friend
 * groups, takes the application, and starts a server on the default data signed in as a fixed
 * user. After each test it stops the server. Recorder collects whatever tasks pass to
 * onPostExecute.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.start.Host;
import com.elnoren.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

/**
 * Each test runs against a fresh API stand-in server on stubs/data.json, signed in as student1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // These statics outlive a test instance, so without the reset a test would see the
        // previous test's friends and groups.
        FriendManager.friendList = null;
        FriendRemoteApi.friendGroups = null;
        app = RuntimeEnvironment.getApplication();
        server = Host.start(ApiServer.DEFAULT_DATA, "student1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records what a task hands its listener. */
    static class Recorder extends com.fanzhou.task.TaskListenerAdapter {
        final java.util.List<Object> results = new java.util.ArrayList<Object>();

        @Override
        public void onPostExecute(Object result) {
            results.add(result);
        }

        /**
         * Returns the newest result; with no results yet, get(-1) throws
         * IndexOutOfBoundsException.
         */
        Object last() {
            return results.get(results.size() - 1);
        }
    }
}
