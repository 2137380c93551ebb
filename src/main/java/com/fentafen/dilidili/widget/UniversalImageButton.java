/*
 * An ImageButton that holds one loadUrl string; callers set and read it, and the button's own code
 * never uses it.
 */
package com.fentafen.dilidili.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class UniversalImageButton extends ImageButton {
	
	private String loadUrl;

	public void setLoadUrl(String newLoadUrl) {
		this.loadUrl = newLoadUrl;
	}

	public String getLoadUrl() {
		return loadUrl;
	}
	
	public UniversalImageButton(Context context) {
		super(context);
	}

	/**
	 * Android layout inflation calls this constructor when the button is declared in XML.
	 */
	public UniversalImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
