/*
 * Drives the home screen the way a user would, through its search bar, shortcut sections, toolbar,
 * back key and top bar. Each test then reads the web view's address, view visibility, toasts and
 * saved search records. Every test builds a fresh HomeActivity with start(), and the text tests go
 * through search(), which types into the field and fires the keyboard's search action. The
 * server-content test hands JSON to the sections directly rather than waiting on a network reply.
 */
package com.fentafen.dilidili;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.layout.FourIcons;
import com.fentafen.dilidili.layout.TwoBanners;
import com.fentafen.dilidili.multiple_widget.BannerItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends BrowserTestBase {

    /**
     * setup() takes the activity through create, start, resume and becoming visible, so its views
     * and listeners exist before a test touches them.
     */
    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void search(HomeActivity home, String text) {
        // Focus comes first because focusing the field opens the record panel, and the search
        // tests then check that submitting closes it again.
        home.searchBar.contentEditView.requestFocus();
        home.searchBar.contentEditView.setText(text);
        // onEditorAction passes the search action to the field's editor listener, so no key events
        // or real keyboard are needed.
        home.searchBar.contentEditView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void startShowsBuiltInSectionsWhenNothingIsCached() {
        HomeActivity home = start();
        View nav = home.findViewById(R.id.home_word_nav_view);
        View icons = home.findViewById(R.id.home_fouricons);
        // Shortcuts are found by their tag, which is their index from 0, so tag 9 is the tenth
        // word shortcut.
        assertEquals("D站", shortcutName(nav.findViewWithTag(0)));
        assertEquals("更多", shortcutName(nav.findViewWithTag(9)));
        assertEquals("克鲁赛德战记", shortcutName(icons.findViewWithTag(0)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_scroll).getVisibility());
        assertEquals(View.GONE, home.m_webView.getVisibility());
        assertEquals(View.GONE, home.searchRecordView.getVisibility());
    }

    @Test
    public void searchingWordsOpensBaiduAndSavesTheRecord() {
        HomeActivity home = start();
        search(home, "动画");
        // A plain word becomes a search address with the text percent-encoded as UTF-8, and the
        // back button is enabled so it can return to the sections.
        assertEquals("http://www.baidu.com/s?wd=%E5%8A%A8%E7%94%BB", home.m_webView.getUrl());
        assertEquals(View.VISIBLE, home.m_webView.getVisibility());
        assertEquals(View.GONE, home.searchRecordView.getVisibility());
        assertTrue(home.toolBar.backBt.isEnabled());
        assertEquals("动画", DBUserRecordHelper.getInstance(home).querySearchRecord().get(0).get("sr_title"));
    }

    @Test
    public void searchingAnAddressOpensItAsItIs() {
        HomeActivity home = start();
        search(home, "www.dilidili.com/anime/");
        assertEquals("http://www.dilidili.com/anime/", home.m_webView.getUrl());
        home.loadWebview("https://m.acfun.tv/v/list");
        assertEquals("https://m.acfun.tv/v/list", home.m_webView.getUrl());
    }

    @Test
    public void searchingAnEmptyFieldOnlyShowsAToast() {
        HomeActivity home = start();
        search(home, "");
        // Empty input stops at the toast, so no page loads and no record is written.
        assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.m_webView.getVisibility());
        assertTrue(DBUserRecordHelper.getInstance(home).querySearchRecord().isEmpty());
    }

    @Test
    public void focusingTheSearchFieldShowsCancelBesideIt() {
        View.generateViewId(); // so that no view of the bar is given id 1
        HomeActivity home = start();
        home.searchBar.contentEditView.requestFocus();
        // Idling runs the work queued on the main thread, including layout, so the positions
        // compared below are measured ones.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.searchBar.cancelView.getVisibility());
        // Child 1 of the bar must end at or before cancel's left edge, so the field never overlaps
        // the cancel button.
        assertTrue(home.searchBar.getChildAt(1).getRight() <= home.searchBar.cancelView.getLeft());
    }

    @Test
    public void serverContentWithMoreEntriesThanButtonsFillsTheButtons() throws Exception {
        HomeActivity home = start();
        TwoBanners twoBanners = (TwoBanners) home.findViewById(R.id.home_twobanners);
        FourIcons fourIcons = (FourIcons) home.findViewById(R.id.home_fouricons);
        JSONArray entries = new JSONArray();
        // Five entries against two banners and four icons: each button takes the entry with its
        // own index and the extra entries go unused. So banner tag 1 gets entry 1's link and icon
        // tag 3 gets entry 3's name.
        for (int i = 0; i < 5; i++) {
            entries.put(new JSONObject().put("browser_linkname", "entry " + i)
                    .put("browser_link", "http://m.dilidili.com/" + i).put("browser_piclink", ""));
        }
        twoBanners.modifyInterface(entries);
        fourIcons.modifyInterface(entries);
        assertEquals("http://m.dilidili.com/1", ((BannerItem) twoBanners.findViewWithTag(1)).getLoadUrl());
        assertEquals("entry 3", shortcutName(fourIcons.findViewWithTag(3)));
    }

    @Test
    public void shortcutsOpenTheirLinks() {
        HomeActivity home = start();
        home.findViewById(R.id.home_word_nav_view).findViewWithTag(0).performClick();
        assertEquals("http://m.dilidili.com/", home.m_webView.getUrl());
        ((BannerItem) home.findViewById(R.id.home_twobanners).findViewWithTag(1)).performClick();
        assertEquals("http://www.dilidili.com/old/index_7.html", home.m_webView.getUrl());
        home.findViewById(R.id.home_fouricons).findViewWithTag(3).performClick();
        assertEquals("http://www.005.tv/smw/m.smw/", home.m_webView.getUrl());
        assertEquals(View.VISIBLE, home.m_webView.getVisibility());
    }

    @Test
    public void toolbarGoesBackForwardHomeAndOpensTheMenu() {
        HomeActivity home = start();
        home.loadWebview("http://m.dilidili.com/");
        // Back from the first page returns to the sections, so back turns off and forward turns
        // on, and forward then swaps them back.
        home.toolBar.backBt.performClick();
        assertEquals(View.GONE, home.m_webView.getVisibility());
        assertFalse(home.toolBar.backBt.isEnabled());
        assertTrue(home.toolBar.goforwardBt.isEnabled());

        home.toolBar.goforwardBt.performClick();
        assertEquals(View.VISIBLE, home.m_webView.getVisibility());
        assertTrue(home.toolBar.backBt.isEnabled());
        assertFalse(home.toolBar.goforwardBt.isEnabled());

        home.toolBar.homeBt.performClick();
        assertEquals(View.GONE, home.m_webView.getVisibility());
        // Pressing home while the sections already show only gives the toast.
        home.toolBar.homeBt.performClick();
        assertEquals("当前为主页", ShadowToast.getTextOfLatestToast());

        home.toolBar.menuBt.performClick();
        assertEquals(View.VISIBLE, home.bMenu.getVisibility());
        // INVISIBLE hides the home button but keeps its space while the menu is open.
        assertEquals(View.INVISIBLE, home.toolBar.homeBt.getVisibility());
        home.toolBar.menuBt.performClick();
        assertEquals(View.GONE, home.bMenu.getVisibility());
        assertEquals(View.VISIBLE, home.toolBar.homeBt.getVisibility());
    }

    @Test
    public void backKeyGoesBackThroughTheToolbarWhileAPageShows() {
        HomeActivity home = start();
        home.loadWebview("http://m.dilidili.com/");
        // Only an ACTION_DOWN is sent, and with a page showing it acts as the toolbar's back
        // instead of finishing the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, home.m_webView.getVisibility());
        assertFalse(home.isFinishing());
        assertTrue(home.toolBar.goforwardBt.isEnabled());
    }

    @Test
    public void topBarOpensTheSecondScreen() {
        HomeActivity home = start();
        home.findViewById(R.id.home_top_menu).performClick();
        // Robolectric records started intents instead of launching them, so the test checks the
        // class named in the recorded one.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
    }
}
