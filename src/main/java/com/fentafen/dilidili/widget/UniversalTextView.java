/*
 * A TextView that holds one loadUrl string for callers; with only a Context constructor, it is
 * made in code rather than inflated from XML.
 */
package com.fentafen.dilidili.widget;

import android.content.Context;
import android.widget.TextView;

public class UniversalTextView extends TextView{
	
	private String loadUrl;
	
	public UniversalTextView(Context context) {
		super(context);
	}

	public void setLoadUrl(String newLoadUrl) {
		this.loadUrl = newLoadUrl;
	}

	public String getLoadUrl() {
		return loadUrl;
	}
}
