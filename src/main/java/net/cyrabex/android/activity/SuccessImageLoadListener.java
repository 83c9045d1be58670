package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.cyrabex.android.util.QfLog;

/**
 * Handles the loaded bitmap for the result image.
 */
final class SuccessImageLoadListener extends com.androidquery.callback.BitmapAjaxCallback
{

    final SuccessImageLoadCallback parent;

    SuccessImageLoadListener(SuccessImageLoadCallback successimageloadcallback)
    {
        parent = successimageloadcallback;
    }

    public final void callback(String url, ImageView imageview, Bitmap bitmap, com.androidquery.callback.AjaxStatus d1)
    {
        // Progress is hidden in both outcomes. The bitmap is set only for 200, otherwise the retry
        // image appears.
        parent.progressBar.setVisibility(8);
        int i = d1.getCode();
        QfLog.logError((new StringBuilder("code:")).append(d1.getCode()).toString());
        if(i == 200)
        {
            imageview.setImageBitmap(bitmap);
        } else
        {
            parent.retryView.setVisibility(0);
            parent.retryView.setOnClickListener(new SuccessImageRetryListener(this));
        }
    }
}
