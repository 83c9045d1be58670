/*
 * Callback for a banner image loaded from a local cache file. A non-null bitmap is shown. A null
 * one makes the activity's loadImage try again with the view and URL stored at construction, not
 * with the callback's own arguments.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/**
 * 横幅图片从本地缓存文件加载后的回调；缓存文件读不出图片时改从网络加载。
 */
final class AppMainImageCacheCallback extends BitmapAjaxCallback {

    final AppMainActivity activity;
    final ImageView imageView;
    final String url;

    AppMainImageCacheCallback(AppMainActivity activity, ImageView imageView, String url) {
        this.activity = activity;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    protected void callback(String file, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (bm != null) {
            iv.setImageBitmap(bm);
        } else {
            activity.loadImage(imageView, url);
        }
    }
}
