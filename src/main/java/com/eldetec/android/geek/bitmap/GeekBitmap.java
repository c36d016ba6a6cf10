package com.eldetec.android.geek.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.utils.PrintUtil;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a remote image in an ImageView: loaded over GeekHttp's threads, decoded there and set on the
 * main thread, with a small memory cache. The URL last asked for each view is kept apart from the
 * view's own tag (callers use that), so a result that arrives for a recycled row is dropped.
 */
public final class GeekBitmap {
	private static final Map<ImageView, String> urls = new WeakHashMap<ImageView, String>();
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private GeekBitmap() {
	}

	public static void display(final ImageView view, final String url) {
		String old = urls.put(view, url);
		if (old != null && !old.equals(url)) {
			view.setImageDrawable(null);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		GeekHttp.getHttp().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] bytes = GeekHttp.getHttp().load(url);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (IOException e) {
					PrintUtil.log("image " + url + " -> " + e);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							return;
						}
						cache.put(url, result);
						if (url.equals(urls.get(view))) {
							view.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

}
