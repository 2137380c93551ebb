/*
 * Tests the database helper, the preferences helper, AppUtil and DataValue directly, without
 * starting any activity. Each test begins from the state the base class resets, with requests
 * failing; only the home cache test starts the server. The cases cover refusal of empty input,
 * newest-first order and limits in the record tables, repeated searches, how the cache tables
 * handle failed picture downloads and nested replies, and saving and clearing the modes.
 */
package com.fentafen.dilidili;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.db.SharePreferencesHelper;
import com.fentafen.dilidili.model.DataValue;
import com.fentafen.dilidili.system.AppUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataTest extends BrowserTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The helper is fetched on every call rather than kept, so each use gets whatever getInstance
     * holds after the base class reset.
     */
    private DBUserRecordHelper db() {
        return DBUserRecordHelper.getInstance(app);
    }

    @Test
    public void emptyTitlesAndUrlsAreRefused() {
        assertFalse(db().InsertBookmark("", "http://m.dilidili.com/"));
        assertFalse(db().InsertBookmark("D站", ""));
        assertFalse(db().InsertHistory("", "http://m.dilidili.com/"));
        assertFalse(db().InsertHistory("D站", ""));
        assertFalse(db().InsertSearchRecord(""));
        assertFalse(db().InsertDeskBookmark("", "http://m.dilidili.com/", null, "red"));
        assertFalse(db().InsertDeskBookmark("D站", "", null, "red"));
        assertFalse(db().deleteBookmark(""));
        assertFalse(db().deleteHistory(""));
        assertFalse(db().deleteSearchRecord(""));
        assertFalse(db().deleteDeskBookmark(""));
        assertTrue(db().queryBookmark().isEmpty());
        assertTrue(db().queryHistory().isEmpty());
        assertTrue(db().querySearchRecord().isEmpty());
        assertTrue(db().queryDeskBookmark().isEmpty());
    }

    @Test
    public void historyKeepsTheNewest100() {
        // 130 inserts into history that is kept at 100: page 129 comes first and page 30 is the
        // last kept, since pages 0 to 29 drop out.
        for (int i = 0; i < 130; i++) {
            db().InsertHistory("page " + i, "http://m.dilidili.com/" + i);
        }
        ArrayList<HashMap<String, String>> history = db().queryHistory();
        assertEquals(100, history.size());
        assertEquals("http://m.dilidili.com/129", history.get(0).get("h_url"));
        assertEquals("http://m.dilidili.com/30", history.get(99).get("h_url"));
        // the oldest row shares its address with the newest, which stays
        db().InsertHistory("page 30", "http://m.dilidili.com/30");
        assertEquals(100, db().queryHistory().size());
        assertEquals("http://m.dilidili.com/30", db().queryHistory().get(0).get("h_url"));
        // the reading trimmed the table to 100 rows
        assertTrue(db().deleteHistory("http://m.dilidili.com/30"));
        assertEquals(99, db().queryHistory().size());
        // clearHistory returns true and leaves the table empty.
        assertTrue(db().clearHistory());
        assertTrue(db().queryHistory().isEmpty());
    }

    @Test
    public void aRepeatedSearchMovesToTheTopOnce() {
        db().InsertSearchRecord("动画");
        db().InsertSearchRecord("dili");
        db().InsertSearchRecord("动画");
        ArrayList<HashMap<String, String>> records = db().querySearchRecord();
        // The second 动画 adds no row: there are 2 records and it now comes before dili, so a
        // repeated search moves its single entry to the top.
        assertEquals(2, records.size());
        assertEquals("动画", records.get(0).get("sr_title"));
        assertEquals("dili", records.get(1).get("sr_title"));
        assertTrue(db().deleteSearchRecord("dili"));
        assertEquals(1, db().querySearchRecord().size());
        assertTrue(db().clearSearchRecord());
        assertTrue(db().querySearchRecord().isEmpty());
    }

    @Test
    public void bookmarksComeNewestFirstAndDeleteByUrl() {
        // Bookmarks are not deduplicated: the same title and URL stored twice, plus one other,
        // give three rows, newest first.
        db().InsertBookmark("D站", "http://m.dilidili.com/");
        db().InsertBookmark("A站", "http://m.acfun.tv/");
        db().InsertBookmark("D站", "http://m.dilidili.com/");
        ArrayList<HashMap<String, String>> bookmarks = db().queryBookmark();
        assertEquals(3, bookmarks.size());
        assertEquals("D站", bookmarks.get(0).get("b_title"));
        assertEquals("http://m.acfun.tv/", bookmarks.get(1).get("b_url"));
        // Deleting by URL removes both rows with that address, leaving 1 of the 3.
        assertTrue(db().deleteBookmark("http://m.dilidili.com/"));
        assertEquals(1, db().queryBookmark().size());
        assertTrue(db().clearBookmark());
        assertTrue(db().queryBookmark().isEmpty());
    }

    @Test
    public void deskBookmarksKeepTheirImageAndBackground() {
        // The image bytes and the background string come back unchanged; this query returns Object
        // values, so the image has to be cast to byte[].
        byte[] image = {1, 2, 3};
        assertTrue(db().InsertDeskBookmark("D站", "http://m.dilidili.com/", image, "red"));
        HashMap<String, Object> stored = db().queryDeskBookmark().get(0);
        assertEquals("D站", stored.get("d_title"));
        assertArrayEquals(image, (byte[]) stored.get("d_image"));
        assertEquals("red", stored.get("d_bg"));
        assertTrue(db().deleteDeskBookmark("http://m.dilidili.com/"));
        assertTrue(db().queryDeskBookmark().isEmpty());
    }

    @Test
    public void aFailedHomeRefreshKeepsTheOldCache() throws Exception {
        // An entry with an empty picture link is stored without any download: one row whose image
        // is null.
        db().insertHomeFourIconsTable(new JSONArray(
                "[{\"browser_linkname\":\"剑与魔法\",\"browser_link\":\"http://www.005.tv/jymf/\",\"browser_piclink\":\"\"}]"));
        assertEquals(1, db().queryHomeFourIconsTable().size());
        assertNull(db().queryHomeFourIconsTable().get(0).get("image"));

        // the picture cannot be downloaded: nothing is replaced
        db().insertHomeFourIconsTable(new JSONArray(
                "[{\"browser_linkname\":\"机甲战记\",\"browser_link\":\"http://www.005.tv/jjzj/\",\"browser_piclink\":\"http://img.dilidili.com/pic/ab47bc.png\"}]"));
        // An entry with no link keys leaves the word navigation table empty as well.
        db().insertHomeWordNavTable(new JSONArray("[{\"browser_linkname\":\"A站\"}]"));
        assertEquals("剑与魔法", db().queryHomeFourIconsTable().get(0).get("word"));
        assertTrue(db().queryHomeWordNavTable().isEmpty());

        // From here on requests reach the started server, so the banner picture downloads and the
        // row keeps both its picture URL and non-empty image bytes.
        startServer();
        db().insertHomeBigbannerTable(new JSONArray(
                "[{\"browser_linkname\":\"新番\",\"browser_link\":\"http://www.dilidili.com/\",\"browser_piclink\":\"http://img.dilidili.com/pic/e91e63.png\"}]"));
        HashMap<String, Object> banner = db().queryHomeBigBannerTable().get(0);
        assertEquals("http://img.dilidili.com/pic/e91e63.png", banner.get("imageurl"));
        assertTrue(((byte[]) banner.get("image")).length > 0);
    }

    @Test
    public void theSecondGridReadsTheFirstArrayOnly() throws Exception {
        // The reply nests arrays, and only the first inner array becomes grid rows: one row, 漫画,
        // while the second array with 专题 is ignored. status2 is stored as the string 1.
        db().insertSecondGridViewTable(new JSONArray("[[{\"s_browser_linkname\":\"漫画\",\"s_browser_link\":\"http://www.dilidili.com/manhua/\","
                + "\"s_browser_piclink\":\"http://img.dilidili.com/pic/7e57c2.png\",\"s_browser_status\":\"0\",\"s_browser_status2\":\"1\"}],"
                + "[{\"s_browser_linkname\":\"专题\"}]]"));
        ArrayList<HashMap<String, String>> grid = db().querySecondGridViewTable();
        assertEquals(1, grid.size());
        assertEquals("漫画", grid.get(0).get("name"));
        assertEquals("1", grid.get(0).get("status2"));

        // An empty reply keeps the previous row, so the grid keeps its last content.
        db().insertSecondGridViewTable(new JSONArray());
        assertEquals(1, db().querySecondGridViewTable().size());
    }

    @Test
    public void preferencesKeepTheModesUntilCleared() {
        // The helper uses the lsj file the base class set, so reading that file directly proves
        // that saveNightMode wrote the nightMode key.
        SharePreferencesHelper preferences = SharePreferencesHelper.getInstance(app);
        assertFalse(preferences.getNightMode());
        preferences.saveNightMode(true);
        preferences.saveNoPicMode(true);
        preferences.saveNoHistoryMode(true);
        preferences.setIsReceived();
        assertTrue(app.getSharedPreferences("lsj", 0).getBoolean("nightMode", false));
        assertTrue(preferences.getNoPicMode());
        assertTrue(preferences.getNoHistoryMode());
        assertTrue(preferences.getReceived());
        // clearSp sets all four flags, the received flag included, back to false.
        preferences.clearSp();
        assertFalse(preferences.getNightMode());
        assertFalse(preferences.getNoPicMode());
        assertFalse(preferences.getNoHistoryMode());
        assertFalse(preferences.getReceived());
    }

    @Test
    public void appIsInstalledWhenAnActivityOpensTheUri() {
        // No activity resolves this URI at first, so the app counts as not installed; once one
        // ResolveInfo is registered for an intent with that data, isAppInstalled returns true.
        Uri uri = Uri.parse("weixin://dl/chat");
        assertFalse(AppUtil.isAppInstalled(app, uri));
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "LauncherUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent().setData(uri), weixin);
        assertTrue(AppUtil.isAppInstalled(app, uri));
    }

    @Test
    public void dataValueIsOneSharedInstance() {
        // pushUrl starts out null after the base class reset; a value set through one getInstance
        // call is seen through the next, because both calls return the same object.
        assertNull(DataValue.getInstance().pushUrl);
        DataValue.getInstance().pushUrl = "http://m.dilidili.com/";
        assertSame(DataValue.getInstance(), DataValue.getInstance());
        assertEquals("http://m.dilidili.com/", DataValue.getInstance().pushUrl);
    }
}
