/*
 * Receives the result of the QR image download, and the loading panel is hidden in either case.
 * HTTP 200 shows the bitmap and makes the screen cancelable. Any other code shows the timeout
 * panel with a retry that reloads the same URL.
 */
package net.cyrabex.android.function.alipay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import net.cyrabex.android.util.QfLog;

final class AlipayQrcodeImageLoadListener extends com.androidquery.callback.BitmapAjaxCallback {

    final AlipayQrcodeActivity activity;
    /**
     * Kept so the retry listener can request the same image again.
     */
    final String imageUrl;

    AlipayQrcodeImageLoadListener(AlipayQrcodeActivity activity, String url) {
	this.activity = activity;
	imageUrl = url;
    }

    @Override
    public final void callback(String url, ImageView imageView, final Bitmap bitmap, com.androidquery.callback.AjaxStatus status) {
	activity.loadingLayout.setVisibility(View.GONE);

	int returnCode = status.getCode();

	QfLog.logError("code:" + status.getCode());

	if (returnCode == 200) {
	    activity.cancelable = true;
	    imageView.setImageBitmap(bitmap);
	}
	else {
	    activity.timeoutLayout.setVisibility(View.VISIBLE);
	    activity.timeoutLayout
		    .setOnClickListener(new AlipayQrcodeImageRetryListener(this));
	}

    }

}
