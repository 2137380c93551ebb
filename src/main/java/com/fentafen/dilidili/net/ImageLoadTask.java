package com.fentafen.dilidili.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture at the given URL off the main thread and shows it in the ImageView. A
 * failed download or an undecodable picture leaves the view as it was.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * onPostExecute runs on the main thread, where this view may be touched.
	 */
	private final ImageView imageView;

	public ImageLoadTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream is = new URL(urls[0]).openStream();
			// decodeStream returns null for data that is not a picture, and onPostExecute then
			// skips it.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
