package com.fentafen.dilidili.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The browser screens' web view. hide() uncovers the page under it and show() brings the web page
 * back, keeping its history.
 */
public class BrowserWebView extends WebView {

	public BrowserWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hide() {
		// GONE takes the view out of layout, but the view itself lives on, so its history stays.
		// The screens check for VISIBLE to tell whether a page shows.
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
