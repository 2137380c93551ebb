/*
 * Builds the home screen: it finds the top bar, search bar, toolbar and the four home content
 * views, hands this activity to the search bar, toolbar and three of the content views, and adds
 * the popup menu, hidden, to the lower frame. The menu must exist before initBrowser runs, because
 * initBrowser takes its add-bookmark and refresh items and enables them whenever a page finishes
 * loading. Last, the home content is requested; a successful reply updates the four views and is
 * then written to the database on a separate thread. menuAction toggles the menu against the
 * toolbar's other buttons, and goBack hands the back key to the toolbar.
 */
package com.fentafen.dilidili;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.layout.BMenu;
import com.fentafen.dilidili.layout.BigBanner;
import com.fentafen.dilidili.layout.FourIcons;
import com.fentafen.dilidili.layout.SearchBar;
import com.fentafen.dilidili.layout.SearchRecordView;
import com.fentafen.dilidili.layout.ToolBar;
import com.fentafen.dilidili.layout.TwoBanners;
import com.fentafen.dilidili.layout.WebsiteNavigation;
import com.fentafen.dilidili.net.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页：顶部栏、搜索栏、首页内容（横幅、网址导航、双横幅、四个图标）及其上的网页，底部工具栏和弹出菜单。
 */
public class HomeActivity extends BrowserActivity {

	public View home_top_nav_layout;
	public SearchBar searchBar;
	public SearchRecordView searchRecordView;
	public ToolBar toolBar;
	public BMenu bMenu;

	private BigBanner bigBanner;
	private WebsiteNavigation websiteNavigation;
	private TwoBanners twoBanners;
	private FourIcons fourIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		home_top_nav_layout = findViewById(R.id.home_top_nav);
		searchBar = (SearchBar) findViewById(R.id.home_searchbar);
		searchRecordView = (SearchRecordView) findViewById(R.id.home_search_record_view);
		toolBar = (ToolBar) findViewById(R.id.home_toolbar);
		bigBanner = (BigBanner) findViewById(R.id.home_big_banner);
		websiteNavigation = (WebsiteNavigation) findViewById(R.id.home_word_nav_view);
		twoBanners = (TwoBanners) findViewById(R.id.home_twobanners);
		fourIcons = (FourIcons) findViewById(R.id.home_fouricons);

		searchBar.sendActicityToClass(this);
		toolBar.sendActicityToClass(this);
		websiteNavigation.sendActicityToClass(this);
		twoBanners.sendActicityToClass(this);
		fourIcons.sendActicityToClass(this);

		// The menu starts GONE, and menuAction chooses its branch by bMenu.isShow rather than by
		// visibility, so that flag has to agree with this hidden start.
		bMenu = new BMenu(this);
		bMenu.receiveActivity = this;
		bMenu.setVisibility(View.GONE);
		((FrameLayout) findViewById(R.id.home_blow_view)).addView(bMenu);

		// This has to come after the menu is built, since initBrowser keeps these two menu items;
		// the toolbar's back button becomes the one that loadWebview enables.
		initBrowser(toolBar.backBt, bMenu.addBookmarkBt, bMenu.refreshBt);

		// The top bar's menu button opens the second screen, which slides in from the right while
		// this one slides out to the left.
		findViewById(R.id.home_top_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HomeActivity.this, SecondActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

		// The request runs last because its success callback writes into the content views found
		// above.
		requestHomeContent();
	}

	/**
	 * Shows the content server's home content and caches it; caching downloads the pictures, so it
	 * runs off the main thread. A failed request leaves the cached or built-in content.
	 */
	private void requestHomeContent() {
		HttpUtil.get(HttpUtil.CONTENT_SERVER + "home", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				// These are declared final outside the try so that the caching thread can read
				// them. The reply is an array of four arrays in a fixed order: big banner, word
				// navigation, two banners, four icons.
				final JSONArray bigBannerArray, wordNavArray, twoBannersArray, fourIconsArray;
				try {
					bigBannerArray = response.getJSONArray(0);
					wordNavArray = response.getJSONArray(1);
					twoBannersArray = response.getJSONArray(2);
					fourIconsArray = response.getJSONArray(3);
					bigBanner.modifyBigBanner(bigBannerArray);
					websiteNavigation.modifyInterface(wordNavArray);
					twoBanners.modifyInterface(twoBannersArray);
					fourIcons.modifyInterface(fourIconsArray);
				} catch (JSONException e) {
					// If the reply has fewer than four elements or any of them is not an array,
					// the exception is thrown before any view changes. The return comes before the
					// thread starts, so nothing is written to the database; views updated before a
					// later exception keep their new content.
					e.printStackTrace();
					return;
				}
				// The four tables are written one after another on this single thread, in the same
				// order as the views above.
				new Thread(new Runnable() {
					public void run() {
						DBUserRecordHelper cacheHelper = DBUserRecordHelper.getInstance(HomeActivity.this);
						cacheHelper.insertHomeBigbannerTable(bigBannerArray);
						cacheHelper.insertHomeWordNavTable(wordNavArray);
						cacheHelper.insertHomeTwoBannersTable(twoBannersArray);
						cacheHelper.insertHomeFourIconsTable(fourIconsArray);
					}
				}).start();
			}
		});
	}

	@Override
	public void menuAction() {
		// isShow is flipped at the end of both branches, so each call alternates between showing
		// and hiding. While the menu shows, the toolbar hides its buttons other than the menu
		// button, and it shows them again when the menu closes.
		if (bMenu.isShow) {
			bMenu.setVisibility(View.GONE);
			toolBar.showOtherBtOutsideMenuBt();
		} else {
			bMenu.addAnimationWillShow();
			bMenu.setVisibility(View.VISIBLE);
			toolBar.hideOtherBtOutsideMenuBt();
		}
		bMenu.isShow = !bMenu.isShow;
	}

	/**
	 * BrowserActivity.onKeyDown calls this only while the web view is visible; the toolbar's
	 * handler decides what going back does.
	 */
	@Override
	protected void goBack() {
		toolBar.handle_toolbar_goback();
	}
}
