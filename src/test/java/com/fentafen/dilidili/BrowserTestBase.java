/*
 * Base for the Robolectric tests. Before each test it clears the app's static singletons by
 * reflection, points the preferences helper at the application's preferences, and sets the JVM's
 * HTTP proxy to a loopback port that was opened and then closed, so requests fail. startServer
 * lets a test start a server that requests then reach, and the after-step stops it. The helpers
 * run the main looper until a condition holds, and read list rows, shortcut captions and menu
 * entries out of view trees.
 */
package com.fentafen.dilidili;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.db.SharePreferencesHelper;
import com.fentafen.dilidili.model.DataValue;
import com.fentafen.dilidili.multiple_widget.MenuItemButton;
import com.fentafen.dilidili.net.GetData;
import com.fentafen.dilidili.net.GetSecondData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resets the app's static singletons, which Robolectric keeps between tests. The JVM's HTTP proxy
 * points at a closed loopback port, so requests fail, until a test starts the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {

    protected StandInServer server;

    @Before
    public void resetAppAndStartServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // dbUtil is private and so is set through reflection, while userdb is public and assigned
        // directly.
        setStatic(DBUserRecordHelper.class, "dbUtil", null);
        DBUserRecordHelper.userdb = null;
        setStatic(GetData.class, "instance", null);
        setStatic(GetSecondData.class, "instance", null);
        setStatic(DataValue.class, "instance", null);
        // The preferences helper itself is kept, but its sp and editor fields are pointed at the
        // application's lsj preferences, the file that DataTest reads directly.
        SharePreferencesHelper preferences = SharePreferencesHelper.getInstance(app);
        setField(preferences, "sp", app.getSharedPreferences("lsj", 0));
        setField(preferences, "editor", app.getSharedPreferences("lsj", 0).edit());
        // Port 0 lets the system choose a free loopback port, and closing the socket right away
        // leaves a port that nothing listens on, so requests sent through this proxy fail instead
        // of going out. HttpUtil.get reads these two properties before each request.
        ServerSocket closedPort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closedPort.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort.getLocalPort()));
    }

    /**
     * The server is kept in a field so that stopServer can stop it after the test.
     */
    protected void startServer() throws Exception {
        server = new StandInServer();
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        // JUnit makes a new instance for each test, so server is still null in any test that never
        // called startServer.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * null is passed as the target, so this only works on static fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper until the condition holds, while replies arrive from other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15-second limit counts from the call. The condition is checked after each idle, and
        // the 20 ms sleep gives other threads time to post their replies before the next idle.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs the tasks already posted to the main looper, which is where callbacks of
            // handlers created on the main thread arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The titles of the rows that a search record view lists, its footer left out. */
    protected static List<String> rows(ViewGroup searchRecordView) {
        ListView list = (ListView) searchRecordView.getChildAt(0);
        List<String> titles = new ArrayList<String>();
        // This assumes the view's first child is its ListView. The count minus one leaves out the
        // footer as the last adapter item, so a list holding only the footer gives no titles.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            // Each row is built fresh from the adapter with no convertView, so it does not need to
            // be on screen.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.search_record_item_title)).getText().toString());
        }
        return titles;
    }

    /** The caption of a home page shortcut (an ImageTextButton). */
    protected static String shortcutName(View shortcut) {
        // The second child is taken to be the caption TextView.
        return ((TextView) ((ViewGroup) shortcut).getChildAt(1)).getText().toString();
    }

    /** The menu entry with this caption. */
    protected static MenuItemButton menuItem(ViewGroup menu, String name) {
        // The search is depth-first: each child is checked by its caption before its own children
        // are searched, and the first match in that order is returned, or null if no entry has the
        // caption.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof MenuItemButton && ((MenuItemButton) child).name.getText().toString().equals(name)) {
                return (MenuItemButton) child;
            }
            if (child instanceof ViewGroup) {
                MenuItemButton found = menuItem((ViewGroup) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
