/*
 * Static helpers that the launch classes call around the app. start brings up the ApiServer, signs
 * in and wires AccountService for binding. settle drains the main looper and background work
 * between steps, and printToasts reports toasts incrementally. swipe and drag send synthetic touch
 * gestures. Callers call start first and then call settle after each action before reading
 * results.
 */
package com.elnoren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.stub.ApiServer;
import com.elnoren.stub.SignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * The host's part that Android does before and while the app runs: the server the app talks to,
 * the signed-in user, the bound services, and letting the main looper and background work run.
 */
public class Host {

    /**
     * Starts the API stand-in server on the data file, points ServerConfig.baseUrl at it, signs in
     * (the password of the data file's users equals their name) and registers AccountService's
     * binder for bindService.
     */
    public static ApiServer start(File seed, String login) throws IOException {
        ApiServer server = ApiServer.start(seed);
        ServerConfig.baseUrl = server.getBaseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // When signIn returns null, "refused" is printed and the run goes on without a signed-in
        // user.
        System.out.println("signed in: " + (SignIn.signIn(app, login, login) != null ? login : "refused"));
        Intent accountIntent = new Intent(app, AccountService.class);
        // The service is created and its onBind binder is handed to the shadow application, so a
        // later bindService with a matching intent gets that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(accountIntent,
                new ComponentName(app, AccountService.class),
                Robolectric.buildService(AccountService.class, accountIntent).create().get().onBind(accountIntent));
        return server;
    }

    /**
     * Same as start(File, String), with start.seed defaulting to ApiServer.DEFAULT_DATA and
     * start.login to student1.
     */
    public static ApiServer start() throws IOException {
        return start(new File(System.getProperty("start.seed", ApiServer.DEFAULT_DATA.getPath())),
                System.getProperty("start.login", "student1"));
    }

    /** Runs the main looper until it and every background task have been quiet for a while. */
    public static void settle() throws InterruptedException {
        // Gives up after 20 seconds even if work goes on. quiet needs three checks in a row, about
        // 90 ms of sleeps, with no busy thread and an idle looper, and any busy check resets it to
        // 0.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = backgroundBusy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            Thread.sleep(30);
        }
    }

    /** A background task is running when a thread other than this one is inside a task's run or the app's code. */
    private static boolean backgroundBusy() {
        // Every thread's stack is scanned. A pool thread waiting between tasks has no
        // FutureTask.run frame, so only running tasks or code under com.elnoren.mobile count as
        // busy.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("java.util.concurrent.FutureTask") && frame.getMethodName().equals("run")
                        || frame.getClassName().startsWith("com.elnoren.mobile.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Prints the toasts shown since the first `from` and returns how many have been shown. */
    public static int printToasts(int from) {
        // The shadow application keeps every toast shown, so from lets a caller skip those already
        // printed; the text is read from the toast's shadow by reflection.
        java.util.List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = from; i < toasts.size(); i++) {
            System.out.println("toast: " + org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.shadow.api.Shadow.extract(toasts.get(i)), "text"));
        }
        return toasts.size();
    }

    /** Drags a finger from the view's middle leftwards across half its window, as one gesture. */
    public static void swipe(android.view.View view) {
        // The offset is minus half the root view's width with no vertical move; on a window 1080
        // wide the finger moves 540 to the left.
        drag(view, -view.getRootView().getWidth() / 2f, 0);
    }

    /** Drags a finger from the middle of one view to the middle of another, as one gesture. */
    public static void drag(android.view.View from, android.view.View to) {
        // Only the vertical distance between the two centres is used, so the finger moves straight
        // up or down from the first view's middle.
        drag(from, 0, center(to)[1] - center(from)[1]);
    }

    private static float[] center(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /**
     * Sends DOWN at the centre, MOVE at 10%, 50% and 100% of the offset, then UP at the end point,
     * five events 16 ms apart sharing one down time. For dx -540 the x offsets are 0, -54, -270,
     * -540 and -540. The events go to the root view so the window dispatches them as it would a
     * touch.
     */
    private static void drag(android.view.View view, float dx, float dy) {
        float[] start = center(view);
        long time = android.os.SystemClock.uptimeMillis();
        float[] steps = {0, 0.1f, 0.5f, 1};
        for (int i = 0; i <= steps.length; i++) {
            int motion = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == steps.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float step = steps[Math.min(i, steps.length - 1)];
            android.view.MotionEvent event = android.view.MotionEvent.obtain(time, time + i * 16, motion,
                    start[0] + dx * step, start[1] + dy * step, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
