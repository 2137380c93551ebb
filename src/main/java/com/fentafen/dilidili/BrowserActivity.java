package com.fentafen.dilidili;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.db.SharePreferencesHelper;
import com.fentafen.dilidili.model.DataValue;
import com.fentafen.dilidili.multiple_widget.MenuItemButton;
import com.fentafen.dilidili.system.RegularExpressionOfUrl;
import com.fentafen.dilidili.system.SystemSetting;
import com.fentafen.dilidili.widget.BrowserWebView;

/**
 * What the two browser screens share: the web view, the three modes and the brightness that the
 * menus switch, and the calls that the search bars, toolbars and menus make on their screen.
 */
public abstract class BrowserActivity extends Activity {

	public BrowserWebView m_webView;
	/**
	 * The system brightness read when a screen opens in night mode; it stays 0 when the screen
	 * opens in day mode.
	 */
	public int screenBrightness;
	/**
	 * On the 0-255 scale: 20 gives the window 20 / 255, about 0.08.
	 */
	public int nightScreenBrightness = 20;
	public boolean isNightModel;
	public boolean isNoPicModel;
	public boolean isNoHistoryModel;

	/**
	 * Set by initBrowser and used by loadWebview, so loadWebview must not run before initBrowser.
	 */
	private ImageButton backBt;

	public abstract void menuAction();

	/** The toolbar's back, for the device's back key. */
	protected abstract void goBack();

	/**
	 * Called once the screen's views exist: the modes start from their saved values, a screen in
	 * night mode starts dim, and each page that finishes loading enables the menu's add-bookmark and
	 * refresh and is recorded in the history unless no-history mode is on.
	 */
	protected void initBrowser(ImageButton toolbarBackBt, final MenuItemButton addBookmarkBt,
			final MenuItemButton refreshBt) {
		backBt = toolbarBackBt;
		SharePreferencesHelper preferences = SharePreferencesHelper.getInstance(this);
		isNightModel = preferences.getNightMode();
		isNoPicModel = preferences.getNoPicMode();
		isNoHistoryModel = preferences.getNoHistoryMode();
		// The system value is read before the window is dimmed, so screenBrightness holds the
		// system value and not the dim one.
		if (isNightModel) {
			screenBrightness = SystemSetting.getScreenBrightness(this);
			SystemSetting.setScreenBrightness(this, nightScreenBrightness);
		}

		// Each screen's layout must hold a BrowserWebView with id webView, so this runs after
		// setContentView.
		m_webView = (BrowserWebView) findViewById(R.id.webView);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 无图模式：每次加载都按当前设置决定是否加载图片
				view.getSettings().setBlockNetworkImage(isNoPicModel);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				enableMenuItem(addBookmarkBt, R.drawable.menu_add_bookmark_normal);
				enableMenuItem(refreshBt, R.drawable.menu_refresh_fg_normal);
				// Checked as each page finishes, so switching no-history mode applies from the
				// next page on.
				if (!isNoHistoryModel) {
					DBUserRecordHelper.getInstance(BrowserActivity.this).InsertHistory(view.getTitle(), url);
				}
			}
		});
	}

	private void enableMenuItem(MenuItemButton item, int imageID) {
		item.setEnabled(true);
		item.image.setImageResource(imageID);
		item.name.setTextColor(Color.BLACK);
	}

	/**
	 * Opens a URL as it is (http:// is added when it has no scheme) and anything else as a Baidu
	 * search for the text.
	 */
	public void loadWebview(String text) {
		String url = text.startsWith("http://") || text.startsWith("https://") ? text : "http://" + text;
		// Text that fails the check, such as "动画" or "dili", becomes a search.
		if (!RegularExpressionOfUrl.isUrl(url)) {
			// The search uses the text as typed, without the added prefix. Uri.encode
			// percent-escapes spaces and non-ASCII characters.
			url = "http://www.baidu.com/s?wd=" + Uri.encode(text);
		}
		m_webView.loadUrl(url);
		m_webView.show();
		// A page now shows, so the toolbar's back has something to return from.
		backBt.setEnabled(true);
	}

	/**
	 * "书签" or "历史": opens the list of bookmarks or history; the URL picked there comes back
	 * through DataValue.pushUrl.
	 */
	public void jumpToOtherActivity(String name) {
		startActivity(new Intent(this, RecordListActivity.class).putExtra(RecordListActivity.EXTRA_NAME, name));
	}

	/**
	 * Shares the page that shows, its title and URL, or on the home page the app's name.
	 */
	public void setSocialContent() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// The web view is visible only while a page is open. When it is hidden, the screen's own
		// content shows.
		if (m_webView.getVisibility() == View.VISIBLE) {
			send.putExtra(Intent.EXTRA_TEXT, m_webView.getTitle() + "\n" + m_webView.getUrl());
		} else {
			send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
		}
		startActivity(Intent.createChooser(send, "分享"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataValue dataValue = DataValue.getInstance();
		// pushUrl is cleared before loading, so the next resume does not load the same URL again.
		if (dataValue.pushUrl != null) {
			String url = dataValue.pushUrl;
			dataValue.pushUrl = null;
			loadWebview(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no page showing, the key falls through to the default handling, which leaves the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && m_webView.getVisibility() == View.VISIBLE) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
