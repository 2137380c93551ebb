/*
 * Checks the second browsing screen's search field, record list, toolbar and back key, and that
 * its toolbar's home button starts HomeActivity. Every test builds a fresh SecondActivity, and
 * search() fires the keyboard's search action on mSearchBar.
 */
package com.fentafen.dilidili;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.fentafen.dilidili.db.DBUserRecordHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecondScreenTest extends BrowserTestBase {

    private void search(SecondActivity second, String text) {
        second.mSearchBar.contentEditView.requestFocus();
        second.mSearchBar.contentEditView.setText(text);
        second.mSearchBar.contentEditView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchOpensWordsAndAddressesAndSavesTheRecord() {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        search(second, "");
        assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, second.m_webView.getVisibility());

        search(second, "新番");
        assertEquals("http://www.baidu.com/s?wd=%E6%96%B0%E7%95%AA", second.m_webView.getUrl());
        assertEquals(View.VISIBLE, second.m_webView.getVisibility());
        assertEquals(View.GONE, second.searchRecordView.getVisibility());
        search(second, "m.acfun.tv");
        assertEquals("http://m.acfun.tv", second.m_webView.getUrl());
        assertEquals("m.acfun.tv", DBUserRecordHelper.getInstance(second).querySearchRecord().get(0).get("sr_title"));
    }

    @Test
    public void focusShowsTheRecordsBesideCancelAndTheFooterClearsThem() {
        View.generateViewId(); // so that no view of the bar is given id 1
        // The record is saved through the application context before the activity exists, so the
        // screen lists it from its first start.
        DBUserRecordHelper.getInstance(RuntimeEnvironment.getApplication()).InsertSearchRecord("新番");
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        second.mSearchBar.contentEditView.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.mSearchBar.getChildAt(1).getRight() <= second.mSearchBar.cancelView.getLeft());
        assertEquals(Arrays.asList("新番"), rows(second.searchRecordView));

        ListView list = (ListView) second.searchRecordView.getChildAt(0);
        // With one record the footer sits at position 1, and clicking it empties the list.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(Collections.emptyList(), rows(second.searchRecordView));
    }

    @Test
    public void toolbarGoesBackAndForwardAndItsHomeReturnsToTheHomeScreen() {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        second.loadWebview("http://m.acfun.tv/");
        // The back key leaves the first page for the screen's own content and turns back off, as
        // the toolbar's back does.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, second.m_webView.getVisibility());
        assertFalse(second.toolBar.backBt.isEnabled());
        second.toolBar.goforwardBt.performClick();
        assertEquals(View.VISIBLE, second.m_webView.getVisibility());

        second.toolBar.menuBt.performClick();
        assertEquals(View.VISIBLE, second.bMenu.getVisibility());
        // While the menu is open, the back button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, second.toolBar.backBt.getVisibility());
        second.toolBar.menuBt.performClick();
        assertEquals(View.GONE, second.bMenu.getVisibility());

        // Home hides the page and starts HomeActivity, and unlike after a back press, back stays
        // enabled.
        second.toolBar.homeBt.performClick();
        assertEquals(View.GONE, second.m_webView.getVisibility());
        assertTrue(second.toolBar.backBt.isEnabled());
        Intent home = shadowOf(second).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
