/*
 * An LruCache whose capacity counts bitmap bytes instead of entries.
 */
package net.cyrabex.android.engine.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

    final BitmapCache owner;

    BitmapLruCache(BitmapCache cache) {
        // The limit is 10 MiB, or 10,485,760 units as measured by sizeOf.
        super(1024 * 1024 * 10);
        owner = cache;
    }

    @Override
    protected final int sizeOf(String k, Bitmap v) {

        // Bytes per row times rows: a 100 by 100 ARGB_8888 bitmap has 400-byte rows, so it costs
        // 40,000.
        return v.getRowBytes() * v.getHeight();
    }
}
