/*
 * Callback for a banner image fetched over the network. A bitmap is set on the view it arrived
 * for. A null bitmap only logs the URL and the AjaxStatus code and leaves the view as it was.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import net.cyrabex.android.util.QfLog;

/**
 * 横幅图片从网络加载后的回调：取到图片才显示，否则该页保持空白。
 */
final class AppMainImageNetworkCallback extends BitmapAjaxCallback {

    final AppMainActivity activity;

    AppMainImageNetworkCallback(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (bm != null) {
            iv.setImageBitmap(bm);
        } else {
            QfLog.logError("banner image failed: " + url + " code:" + status.getCode());
        }
    }
}
