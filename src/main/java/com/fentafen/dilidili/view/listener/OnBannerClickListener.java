package com.fentafen.dilidili.view.listener;

/**
 * Implemented by callers to react to a click on the item at a position.
 */
public interface OnBannerClickListener {

	/**
	 * Callback when item is clicked.
	 */
	void OnBannerClick(int position);

}
