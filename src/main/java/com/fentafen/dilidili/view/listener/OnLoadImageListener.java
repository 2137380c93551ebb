package com.fentafen.dilidili.view.listener;

import android.widget.ImageView;

/**
 * The url parameter is an Object, so its form depends on the chosen loader.
 */
public interface OnLoadImageListener {
	/**
	 * @param url
	 *        the image to load into the view,
	 *        here you can use any image loading library to load it.
	 */
	void OnLoadImage(ImageView view, Object url);
}
