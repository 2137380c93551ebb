/*
 * Covers the screens' network paths: suggestions while typing, falling back to saved records when
 * a suggestion request fails or gets an unexpected reply, and home and second-screen content that
 * is fetched, shown, cached in DBUserRecordHelper tables and shown from the cache at the next
 * start. Results do not appear at once, so each test waits with waitFor until the expected rows or
 * views are there. homeListingSuggestions builds the working state that the two fallback tests
 * then break.
 */
package com.fentafen.dilidili;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.multiple_widget.BannerItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTest extends BrowserTestBase {

    @Test
    public void homeSearchListsTheSuggestionsForWhatIsTyped() throws Exception {
        startServer();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.searchBar.contentEditView.requestFocus();
        home.searchBar.contentEditView.setText("dili");
        // Row 0 is the typed text itself, so the wait is on a row that can only come from the
        // reply.
        waitFor(() -> rows(home.searchRecordView).contains("dilidili新番"));
        assertEquals(Arrays.asList("dili", "dilidili", "dilidili新番", "dilidili动漫", "dilidili手机版", "dilidili弹幕"),
                rows(home.searchRecordView));

        home.searchBar.contentEditView.setText("动画");
        waitFor(() -> rows(home.searchRecordView).contains("动画电影"));
        // Typing again replaces the rows with the reply for the new text.
        assertEquals("动画片", rows(home.searchRecordView).get(3));

        // tapping a suggestion opens it and saves it
        ListView list = (ListView) home.searchRecordView.getChildAt(0);
        // Tapping row 2 searches that suggestion percent-encoded, closes the panel and stores it
        // as the newest record, at index 0.
        shadowOf(list).performItemClick(2);
        assertEquals("http://www.baidu.com/s?wd=%E5%8A%A8%E7%94%BB%E7%94%B5%E5%BD%B1", home.m_webView.getUrl());
        assertEquals(View.GONE, home.searchRecordView.getVisibility());
        assertEquals("动画电影", DBUserRecordHelper.getInstance(home).querySearchRecord().get(0).get("sr_title"));
    }

    @Test
    public void recordRowsFillTheFieldClearAndCancel() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DBUserRecordHelper.getInstance(home).InsertSearchRecord("新番表");
        DBUserRecordHelper.getInstance(home).InsertSearchRecord("www.dilidili.com");
        home.searchBar.contentEditView.requestFocus();
        assertEquals(View.VISIBLE, home.searchRecordView.getVisibility());
        assertEquals(View.GONE, home.home_top_nav_layout.getVisibility());
        // Records come back newest first, so the second insert is row 0, and the top navigation
        // stays hidden until cancel.
        assertEquals(Arrays.asList("www.dilidili.com", "新番表"), rows(home.searchRecordView));

        ListView list = (ListView) home.searchRecordView.getChildAt(0);
        // The fill control copies its row's record into the field without searching.
        list.getAdapter().getView(1, null, list).findViewById(R.id.search_record_item_select_fill).performClick();
        assertEquals("新番表", home.searchBar.contentEditView.getText().toString());

        // Position 2, one past the two records, is the footer, and clicking it deletes every
        // record and hides the footer as INVISIBLE.
        View footer = list.getAdapter().getView(2, null, list);
        footer.performClick();
        assertEquals(Collections.emptyList(), rows(home.searchRecordView));
        assertTrue(DBUserRecordHelper.getInstance(home).querySearchRecord().isEmpty());
        assertEquals(View.INVISIBLE, footer.getVisibility());

        home.searchBar.cancelView.performClick();
        assertEquals(View.GONE, home.searchRecordView.getVisibility());
        assertEquals(View.VISIBLE, home.home_top_nav_layout.getVisibility());
    }

    /** A home screen with one search record, listing the stand-in's suggestions for "dili". */
    private HomeActivity homeListingSuggestions() throws Exception {
        startServer();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DBUserRecordHelper.getInstance(home).InsertSearchRecord("新番表");
        home.searchBar.contentEditView.requestFocus();
        home.searchBar.contentEditView.setText("dili");
        waitFor(() -> rows(home.searchRecordView).contains("dilidili"));
        return home;
    }

    @Test
    public void aFailedSuggestionRequestFallsBackToTheRecords() throws Exception {
        final HomeActivity home = homeListingSuggestions();
        // Once the server is stopped the next request fails, and the list falls back to the saved
        // records alone, without the typed-text row.
        server.stop();
        home.searchBar.contentEditView.setText("dilid");
        waitFor(() -> rows(home.searchRecordView).equals(Collections.singletonList("新番表")));
    }

    @Test
    public void aSuggestionOfTheWrongTypeFallsBackToTheRecords() throws Exception {
        final HomeActivity home = homeListingSuggestions();
        // Port 0 lets the system pick a free loopback port, which is read back below through
        // getAddress.
        HttpServer wrongType = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wrongType.createContext("/", exchange -> {
            // The reply is a JSON array whose last element is the number 7, and the test expects
            // it to be handled like a failed request.
            byte[] body = "[\"dilid\",[\"dilidili\"],7]".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        wrongType.start();
        // This points the JVM's http.proxyPort at the new server, so requests sent through the
        // proxy get this reply.
        System.setProperty("http.proxyPort", String.valueOf(wrongType.getAddress().getPort()));
        home.searchBar.contentEditView.setText("dilid");
        waitFor(() -> rows(home.searchRecordView).equals(Collections.singletonList("新番表")));
        wrongType.stop(0);
    }

    @Test
    public void homeContentIsShownCachedAndShownFromTheCacheAtTheNextStart() throws Exception {
        startServer();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View nav = home.findViewById(R.id.home_word_nav_view);
        final DBUserRecordHelper db = DBUserRecordHelper.getInstance(home);
        // Both conditions are needed: the first shows the server's entries on screen, the second
        // that caching has reached the four-icon table.
        waitFor(() -> shortcutName(nav.findViewWithTag(0)).equals("嘀哩嘀哩") && db.queryHomeFourIconsTable().size() == 4);
        assertEquals("http://www.dilidili.com/wanjie/",
                ((BannerItem) home.findViewById(R.id.home_twobanners).findViewWithTag(1)).getLoadUrl());
        assertEquals("剑与魔法", shortcutName(home.findViewById(R.id.home_fouricons).findViewWithTag(0)));
        assertEquals(10, db.queryHomeWordNavTable().size());
        assertEquals(2, db.queryHomeTwobannersTable().size());
        assertEquals(1, db.queryHomeBigBannerTable().size());

        // With the server stopped, the new activity can only get these labels and links from the
        // cached tables.
        server.stop();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View cachedNav = again.findViewById(R.id.home_word_nav_view);
        assertEquals("嘀哩嘀哩", shortcutName(cachedNav.findViewWithTag(0)));
        assertEquals("全部网址", shortcutName(cachedNav.findViewWithTag(9)));
        cachedNav.findViewWithTag(1).performClick();
        assertEquals("http://www.dilidili.com/xinfan/", again.m_webView.getUrl());
        assertEquals("星海远征", shortcutName(again.findViewById(R.id.home_fouricons).findViewWithTag(3)));
    }

    @Test
    public void secondScreenGridComesFromTheServerAndOpensItsLinks() throws Exception {
        startServer();
        final SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        final GridView grid = (GridView) second.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("新番连载", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        final ImageView pic = (ImageView) cell.findViewById(R.id.pic);
        // The picture loads after the cell exists, so a second wait lasts until the ImageView
        // holds a decoded bitmap.
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
        assertEquals(6, DBUserRecordHelper.getInstance(second).querySecondGridViewTable().size());

        // Position 4 is the fifth cell, and its link opens in the web view.
        grid.performItemClick(cell, 4, 4);
        assertEquals("http://www.dilidili.com/manhua/", second.m_webView.getUrl());
        assertEquals(View.VISIBLE, second.m_webView.getVisibility());
    }

    @Test
    public void secondScreenSearchListsSuggestions() throws Exception {
        startServer();
        final SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        second.mSearchBar.contentEditView.requestFocus();
        second.mSearchBar.contentEditView.setText("pixiv");
        // Here too the typed text leads the rows and can come back as a suggestion, which is why
        // it appears twice.
        waitFor(() -> rows(second.searchRecordView).equals(Arrays.asList("pixiv", "pixiv", "pixiv插画")));
        ListView list = (ListView) second.searchRecordView.getChildAt(0);
        shadowOf(list).performItemClick(2);
        assertEquals("http://www.baidu.com/s?wd=pixiv%E6%8F%92%E7%94%BB", second.m_webView.getUrl());
        assertEquals("pixiv插画", DBUserRecordHelper.getInstance(second).querySearchRecord().get(0).get("sr_title"));
    }
}
