package com.fentafen.dilidili.system;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageUtil {

	/**
	 * Shows cached image bytes in the view. A row cached from an empty picture link holds null,
	 * which leaves the view as it is.
	 */
	public static void dataToBitmap(byte[] data, ImageView imageView) {
		if (data != null) {
			// The whole array is decoded, from offset 0 through its length.
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		}
	}
}
