/*
 * Exercises the bottom menu of both browsing screens: bookmarks, the history list, the no-history,
 * no-picture and night modes, sharing and exit. Pages load through openPage so the web view fires
 * its client callbacks, and only after these do menu items become enabled and history get written.
 * Each of the three modes is switched on in one activity and checked again in a newly built one,
 * because SharePreferencesHelper keeps the choice and it is read back at start. Bookmark and
 * history rows are viewed by replaying the intent the menu started into a RecordListActivity.
 */
package com.fentafen.dilidili;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.db.SharePreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends BrowserTestBase {

    /** Opens the page and lets it finish loading, as the web view reports it. */
    private static void openPage(BrowserActivity screen, String url) {
        // This must come before loadWebview, because it makes the shadow web view run the client's
        // page-start and page-finish callbacks on later loads. A load made without it reports
        // nothing.
        shadowOf(screen.m_webView).performSuccessfulPageLoadClientCallbacks();
        screen.loadWebview(url);
        // Idling runs anything the load queued on the main thread, so its effects are in place
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list screen that the menu's 书签 or 历史 started, its rows handed back to the screen. */
    private static ListView openList(BrowserActivity screen, View menu, String name) {
        menuItem((android.view.ViewGroup) menu, name).performClick();
        // Under Robolectric the menu item only records an intent, so the test checks the intent's
        // name and then builds the list screen from it by hand.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(name, list.getStringExtra(RecordListActivity.EXTRA_NAME));
        return Robolectric.buildActivity(RecordListActivity.class, list).setup().get().getListView();
    }

    @Test
    public void addBookmarkStartsDisabledThenSavesThePageThatBookmarksOpenAgain() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Both items stay disabled until a page has finished loading.
        assertFalse(home.bMenu.addBookmarkBt.isEnabled());
        assertFalse(home.bMenu.refreshBt.isEnabled());

        openPage(home, "http://m.dilidili.com/");
        assertTrue(home.bMenu.addBookmarkBt.isEnabled());
        assertTrue(home.bMenu.refreshBt.isEnabled());
        home.toolBar.menuBt.performClick();
        home.bMenu.addBookmarkBt.performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Adding a bookmark also closes the menu.
        assertFalse(home.bMenu.isShow);

        home.toolBar.homeBt.performClick();
        ListView bookmarks = openList(home, home.bMenu, "书签");
        assertEquals(1, bookmarks.getCount());
        shadowOf(bookmarks).performItemClick(0);
        // Pausing and resuming stands for returning from the list, and the address is checked only
        // after resume, when the chosen bookmark is expected to show.
        controller.pause().resume();
        assertEquals("http://m.dilidili.com/", home.m_webView.getUrl());
        assertEquals(View.VISIBLE, home.m_webView.getVisibility());
    }

    @Test
    public void finishedPagesGoToTheHistoryUnlessNoHistoryModeIsOn() {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        openPage(second, "http://m.acfun.tv/");
        // Tag 2 toggles no-history mode, setting both the activity's flag and the stored
        // preference, and the page loaded afterwards is kept out of history.
        second.bMenu.findViewWithTag(2).performClick();
        assertTrue(second.isNoHistoryModel);
        assertTrue(SharePreferencesHelper.getInstance(second).getNoHistoryMode());
        openPage(second, "http://touch.pixiv.net/");

        List<HashMap<String, String>> history = DBUserRecordHelper.getInstance(second).queryHistory();
        assertEquals(1, history.size());
        assertEquals("http://m.acfun.tv/", history.get(0).get("h_url"));
        assertEquals(1, openList(second, second.bMenu, "历史").getCount());

        // the mode is read back at the next start, its icon too
        SecondActivity again = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertTrue(again.isNoHistoryModel);
        ImageButton noHistory = (ImageButton) again.bMenu.findViewWithTag(2);
        // getCreatedFromResId tells which drawable the icon came from, showing that the restored
        // mode also restored its opened icon.
        assertEquals(R.drawable.menu_no_history_opend, shadowOf(noHistory.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noPictureModeBlocksPicturesOnReloadAndAtTheNextStart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openPage(home, "http://m.dilidili.com/");
        assertFalse(home.m_webView.getSettings().getBlockNetworkImage());
        home.bMenu.findViewWithTag(1).performClick();
        // Tag 1 toggles no-picture mode and reloads exactly once. Images are blocked only when the
        // reload's page start runs, which the test calls on the web view client directly.
        assertEquals(1, shadowOf(home.m_webView).getReloadInvocations());
        // the reloaded page starts
        shadowOf(home.m_webView).getWebViewClient().onPageStarted(home.m_webView, home.m_webView.getUrl(), null);
        assertTrue(home.m_webView.getSettings().getBlockNetworkImage());

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // The new screen reads the mode from preferences and blocks pictures on its first page,
        // and toggling tag 1 there clears the stored value.
        assertTrue(second.isNoPicModel);
        openPage(second, "http://m.acfun.tv/");
        assertTrue(second.m_webView.getSettings().getBlockNetworkImage());
        second.bMenu.findViewWithTag(1).performClick();
        assertFalse(SharePreferencesHelper.getInstance(second).getNoPicMode());
    }

    @Test
    public void nightModeDimsTheWindowAndTurningItOffRestoresIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View nightMode = home.bMenu.findViewWithTag(0);
        nightMode.performClick();
        assertEquals("夜间模式打开", ShadowToast.getTextOfLatestToast());
        // A window's screenBrightness is a fraction from 0 to 1, so level 20 on a 0–255 scale
        // becomes 20 / 255 ≈ 0.078. Turning night mode off restores the activity's
        // screenBrightness on that same scale.
        assertEquals(20 / 255f, home.getWindow().getAttributes().screenBrightness, 0.001f);
        nightMode.performClick();
        assertEquals(home.screenBrightness / 255f, home.getWindow().getAttributes().screenBrightness, 0.001f);
        // The third click leaves night mode on, so the next activity starts dimmed.
        nightMode.performClick();

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertTrue(second.isNightModel);
        assertEquals(20 / 255f, second.getWindow().getAttributes().screenBrightness, 0.001f);
        second.bMenu.findViewWithTag(0).performClick();
        assertFalse(second.isNightModel);
        assertEquals(second.screenBrightness / 255f, second.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void shareSendsThePageOrTheAppName() {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        menuItem(second.bMenu, "分享").performClick();
        Intent chooser = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no page loaded, the shared text is the app name, inside an ACTION_SEND wrapped in a
        // chooser.
        assertEquals("老司机浏览器", send.getStringExtra(Intent.EXTRA_TEXT));

        openPage(second, "http://m.acfun.tv/");
        menuItem(second.bMenu, "分享").performClick();
        send = shadowOf(second).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With a page loaded the text has two lines, and in this run both lines are the page
        // address.
        assertEquals("http://m.acfun.tv/\nhttp://m.acfun.tv/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAsksThenFinishes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        menuItem(home.bMenu, "退出").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity finishes only once the click's queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
