/*
 * Gives the image loader an in-memory bitmap cache keyed by URL; each get and put goes straight to
 * a BitmapLruCache, which evicts the least recently used bitmaps once their total byte size passes
 * its limit.
 */
package net.cyrabex.android.engine.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public final class BitmapCache implements ImageCache {

    private LruCache<String, Bitmap> cache = new BitmapLruCache(this);

    @TargetApi(12)
    public BitmapCache() {
    }

    @Override
    public final Bitmap getBitmap(String url) {

        return cache.get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {

        cache.put(url, bitmap);
    }

}
