/*
 * Second stage of the result image load. It hides the progress bar on every outcome, sets the
 * bitmap on the ImageView on HTTP 200, and otherwise shows the parent's retry view with a click
 * handler that calls loadResultImage.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.cyrabex.android.util.QfLog;

final class SuccessImageLoadListener extends com.androidquery.callback.BitmapAjaxCallback
{

    final SuccessImageLoadCallback parent;

    SuccessImageLoadListener(SuccessImageLoadCallback parent)
    {
        this.parent = parent;
    }

    public final void callback(String url, ImageView imageView, Bitmap bitmap, com.androidquery.callback.AjaxStatus status)
    {
        parent.progressBar.setVisibility(8);
        int code = status.getCode();
        QfLog.logError((new StringBuilder("code:")).append(status.getCode()).toString());
        if(code == 200)
        {
            imageView.setImageBitmap(bitmap);
        } else
        {
            parent.retryView.setVisibility(0);
            // A new retry listener is set on each failure and replaces any earlier one.
            parent.retryView.setOnClickListener(new SuccessImageRetryListener(this));
        }
    }
}
