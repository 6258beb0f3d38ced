/*
 * Each call shows one of three things: the empty-address drawable, a bitmap from memory, or the
 * loading drawable while an AsyncTask downloads and decodes the picture. The view's tag records
 * the latest address asked for, so a late result for a reused view is cached but not shown. The
 * static LruCache holds 32 bitmaps, since sizeOf is not overridden and each entry counts as one.
 */
package com.dradador.cy.widget.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the picture of an address in an image view, as its DisplayImageOptions say.
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);

	public static void displayImage(final String url, final ImageView view, final DisplayImageOptions options) {
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(options.imageForEmptyUri);
			return;
		}
		Bitmap cached = memory.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(options.imageOnLoading);
		view.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					// Any network or decode failure becomes null, and the view then shows
					// imageOnFail.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && options.cacheInMemory) {
					memory.put(url, bitmap);
				}
				if (url.equals(view.getTag())) {
					if (bitmap != null) {
						view.setImageBitmap(bitmap);
					} else {
						view.setImageResource(options.imageOnFail);
					}
				}
			}
		}.execute();
	}
}
