/*
 * Opens one screen named by system properties and performs a semicolon-separated list of actions
 * on it. After each action it prints the texts of every shown window, and at the end it saves a
 * PNG of the top window. screens mirrors the back stack: open covers the top before pushing, and
 * followStartedActivities pushes activities the app started and pops finished ones. A finished
 * screen's result is passed back through the request code kept at the same depth of requestCodes.
 * find, click and perform turn action arguments into views across the shown windows, searching the
 * topmost window first.
 */
package com.elnoren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start: does Android's part for one screen under Robolectric. Run by ./start (see README):
 * starts the API stand-in server, signs in, hands the bound services' binders to bindService,
 * launches the screen, performs the actions, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * The peek of this deque is the current screen; the launched screen sits at the bottom with
     * request code -1.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int toastsPrinted;

    @Test
    public void start() throws Exception {
        ApiServer server = Host.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String screen = System.getProperty("start.screen");
            // A name containing a dot is taken as a class name, otherwise findScreen looks it up.
            // start.screen must be set, or contains throws NullPointerException.
            Class<?> screenClass = Class.forName(screen.contains(".") ? screen : findScreen(screen));
            Intent intent;
            // A Fragment is hosted in ContainerFragmentActivity, which gets the class name and a
            // bundle built from start.data; an activity gets start.extras as its extras instead.
            if (Fragment.class.isAssignableFrom(screenClass)) {
                intent = new Intent(app, ContainerFragmentActivity.class);
                intent.putExtra("class", screenClass.getName());
                intent.putExtra("data", bundle(System.getProperty("start.data", "")));
            } else {
                intent = new Intent(app, screenClass);
                intent.putExtras(bundle(System.getProperty("start.extras", "")));
            }
            open(intent, -1);
            settle();
            print("launched " + screenClass.getSimpleName());
            String actions = System.getProperty("start.do", "");
            // An empty start.do is turned into no actions, because splitting an empty string
            // yields one empty action that perform would reject.
            for (String action : actions.isEmpty() ? new String[0] : actions.split(";")) {
                perform(action.trim());
                settle();
                print(action.trim());
            }
            screenshot(new File(System.getProperty("start.png", "target/screen.png")));
        } finally {
            server.stop();
        }
    }

    /** A short name is looked up among the app's screens listed in the manifest. */
    private String findScreen(String simpleName) throws Exception {
        // Reads the manifest relative to the working directory and takes the first android:name
        // ending in a dot plus simpleName. A leading dot is prefixed with com.elnoren.mobile, so
        // ".ui.Foo" becomes "com.elnoren.mobile.ui.Foo".
        String manifest = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("android:name=\"([.\\w]*\\." + simpleName + ")\"").matcher(manifest);
        if (m.find()) {
            return m.group(1).startsWith(".") ? "com.elnoren.mobile" + m.group(1) : m.group(1);
        }
        throw new IllegalArgumentException("no screen " + simpleName + ": give the full class name");
    }

    /** "name=text,count:int=3,flag:bool=true,id:long=5" as a Bundle. */
    private static Bundle bundle(String spec) {
        Bundle bundle = new Bundle();
        for (String entry : spec.isEmpty() ? new String[0] : spec.split(",")) {
            // Splitting on the first = only lets a value contain =, but no value can contain a
            // comma. An entry without = throws at keyValue[1]. "count:int=3" gives putInt("count",
            // 3), and an unknown or missing type is stored as a string.
            String[] keyValue = entry.split("=", 2);
            String[] nameType = keyValue[0].split(":");
            String type = nameType.length > 1 ? nameType[1] : "string";
            switch (type) {
                case "int": bundle.putInt(nameType[0], Integer.parseInt(keyValue[1])); break;
                case "long": bundle.putLong(nameType[0], Long.parseLong(keyValue[1])); break;
                case "bool": bundle.putBoolean(nameType[0], Boolean.parseBoolean(keyValue[1])); break;
                default: bundle.putString(nameType[0], keyValue[1]);
            }
        }
        return bundle;
    }

    /**
     * The current top is paused and stopped before the new activity is set up, as when a screen is
     * covered; its request code is pushed alongside so the result can be routed when it finishes.
     */
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        // Only intents with a component can be opened here; a null component throws
        // NullPointerException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.push(requestCode);
    }

    private Activity current() {
        return screens.peek().get();
    }

    private void perform(String action) {
        String[] verbArg = action.split(":", 2);
        // The verb and argument are split at the first colon, so an argument may contain colons;
        // "type:etSearch=chen" sets the text of etSearch to chen.
        String arg = verbArg.length > 1 ? verbArg[1] : "";
        switch (verbArg[0]) {
            case "tap": click(find(arg), false); break;
            case "long": click(find(arg), true); break;
            case "type": {
                String[] target = arg.split("=", 2);
                ((EditText) find(target[0])).setText(target[1]);
                break;
            }
            case "swipe": Host.swipe(find(arg)); break;
            case "drag": {
                String[] ends = arg.split(">", 2);
                Host.drag(find(ends[0]), find(ends[1]));
                break;
            }
            case "scroll": {
                View view = find(arg);
                // Climbs to the nearest AdapterView or ScrollView. With neither above the view,
                // the root's parent is not a View and the cast throws ClassCastException.
                while (!(view instanceof AdapterView) && !(view instanceof android.widget.ScrollView)) {
                    view = (View) view.getParent();
                }
                if (view instanceof AdapterView) {
                    ((AdapterView<?>) view).setSelection(((AdapterView<?>) view).getCount() - 1);
                } else {
                    ((android.widget.ScrollView) view).fullScroll(View.FOCUS_DOWN);
                }
                break;
            }
            case "enter": {
                TextView field = (TextView) find(arg);
                // Passes the action from the field's IME options, as the keyboard's action key
                // would; a field with no action set passes 0.
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "back": back(); break;
            default: throw new IllegalArgumentException("unknown action " + action + " (tap, long, swipe, drag, scroll, type, enter, back)");
        }
    }

    private void back() {
        List<View> windows = windows();
        // The last of windows() is the topmost, because dialogs and popups follow the activity's
        // window in that list.
        View top = windows.get(windows.size() - 1);
        if (top != current().getWindow().getDecorView()) {
            // A dialog or popup on top takes the back key first.
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            return;
        }
        current().onBackPressed();
    }

    /** Clicks the view or its first clickable parent, if enabled; a row of a list is clicked through its list. */
    private static void click(View view, boolean longPress) {
        // Climbs to the first ancestor that is clickable, or long-clickable for a long press. A
        // row of an AdapterView met on the way is clicked as an item with its position and id. If
        // the root is reached with no match, the original view is clicked.
        for (View target = view; ; target = (View) target.getParent()) {
            ViewParent parent = target.getParent();
            if (longPress ? target.isLongClickable() : target.isClickable()) {
                view = target;
                break;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                long id = list.getItemIdAtPosition(position);
                if (longPress) {
                    // A long press on a row calls the list's long-click listener directly, which
                    // throws if the list has none.
                    list.getOnItemLongClickListener().onItemLongClick(list, target, position, id);
                } else {
                    list.performItemClick(target, position, id);
                }
                return;
            }
            if (!(parent instanceof View)) {
                break;
            }
        }
        if (!view.isEnabled()) {
            System.out.println("(disabled: nothing happens)");
            return;
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    /**
     * A view on screen by id name (app's, then android's), else a text view on screen whose text is
     * this; one that is clickable itself goes before one that is not.
     */
    private View find(String what) {
        Application app = RuntimeEnvironment.getApplication();
        // The app's id names are tried before android's. getIdentifier gives 0 when neither has
        // the name, and then the argument is matched as exact text instead.
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(what, "id", "android");
        }
        List<View> windows = windows();
        // Windows are searched from the top, so a match in a dialog wins over one in the activity.
        // Within a window a clickable match goes before the first match in tree order.
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(windows.get(i), id, what, found);
            for (View view : found) {
                if (view.isClickable()) {
                    return view;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("nothing shown named or reading \"" + what + "\"");
    }

    /** Shown, and not scrolled or clipped out of its window. */
    private static boolean onScreen(View view) {
        // getGlobalVisibleRect is false for a view scrolled or clipped fully out, so such views
        // are skipped by both find and printTexts.
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void collect(View view, int id, String text, List<View> found) {
        // A view that fails the check is only left out itself; its children are still visited
        // below.
        if (onScreen(view) && (id != 0 ? view.getId() == id
                : view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, text, found);
            }
        }
    }

    /** The windows shown, the activity's first, then dialogs and popups in the order they opened. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        // WindowManagerGlobal lists every window added. Covered activities stay in that list, so
        // isOtherScreen drops their decor views and only the current activity's window remains.
        for (View view : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown() && !isOtherScreen(view)) {
                shown.add(view);
            }
        }
        return shown;
    }

    private boolean isOtherScreen(View view) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() != current() && screen.get().getWindow().getDecorView() == view) {
                return true;
            }
        }
        return false;
    }

    private void settle() throws Exception {
        Host.settle();
        followStartedActivities();
    }

    /** Opens the app's activities that were started, and closes the finished one as Android would. */
    private void followStartedActivities() throws Exception {
        // Every started intent is printed, but only those with a component in the current
        // activity's package are opened. After opening, the new screen's shadow is read, so
        // activities it starts are followed in the same loop.
        ShadowActivity shadow = shadowOf(current());
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            System.out.println("started activity: " + describe(intent));
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(current().getPackageName())) {
                open(intent, started.requestCode);
                Host.settle();
                shadow = shadowOf(current());
            }
        }
        // A finishing top is popped with its request code and destroyed. If a screen is left, the
        // result is delivered when the code is 0 or more, then that screen is resumed and settle
        // runs again, which follows any further finishes in turn.
        if (current().isFinishing()) {
            ActivityController<? extends Activity> finished = screens.pop();
            int requestCode = requestCodes.pop();
            ShadowActivity finishedShadow = shadowOf(finished.get());
            finished.pause().stop().destroy();
            System.out.println("finished " + finished.get().getClass().getSimpleName()
                    + " (result " + finishedShadow.getResultCode() + ")");
            if (!screens.isEmpty()) {
                if (requestCode >= 0) {
                    shadowOf(current()).callOnActivityResult(requestCode, finishedShadow.getResultCode(),
                            finishedShadow.getResultIntent());
                }
                screens.peek().start().resume();
                settle();
            }
        }
    }

    private static String describe(Intent intent) {
        // An explicit intent is named by its short class name and any other by its action; the
        // data URI and each extra as key=value follow.
        StringBuilder text = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getShortClassName() : String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(" ").append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(" ").append(key).append("=").append(extras.get(key));
            }
        }
        return text.toString();
    }

    private void print(String step) {
        System.out.println("== " + step);
        // With the stack empty, as after the last screen has finished, only a note is printed.
        if (screens.isEmpty()) {
            System.out.println("(no screen left)");
            return;
        }
        System.out.println("screen: " + current().getClass().getSimpleName());
        for (View window : windows()) {
            // Windows other than the activity's get a header naming their root view class before
            // their texts.
            if (window != current().getWindow().getDecorView()) {
                System.out.println("-- window: " + window.getClass().getSimpleName());
            }
            printTexts(window, "  ");
        }
        toastsPrinted = Host.printToasts(toastsPrinted);
    }

    private static void printTexts(View view, String indent) {
        // A shown WebView's URL is printed before the on-screen check, so it appears even when the
        // view is clipped out.
        if (view instanceof android.webkit.WebView && view.isShown()) {
            System.out.println(indent + "WebView: " + ((android.webkit.WebView) view).getUrl());
        }
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views with no id, whose getId is -1, print without a name.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name)
                    + (view.isEnabled() ? "" : " (disabled)") + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private void screenshot(File file) throws Exception {
        if (screens.isEmpty()) {
            return;
        }
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        // Only the top window is drawn, so with a dialog open the image holds the dialog's window
        // alone. Width and height are at least 1 so createBitmap does not fail on a view that has
        // not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

}
