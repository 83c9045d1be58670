/*
 * First stage of loading the result image. This callback receives the image URL and, on HTTP 200,
 * hands it to activity.imageLoader with a SuccessImageLoadListener that shows the bitmap. A
 * failure at either stage hides the progress bar and shows retryView, whose click calls
 * loadResultImage.
 */
package net.cyrabex.android.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

import net.cyrabex.android.util.QfLog;

final class SuccessImageLoadCallback extends com.androidquery.callback.AjaxCallback<String>
{

    final ImageView imageView;
    final SuccessResultActivity activity;
    final ProgressBar progressBar;
    final ImageView retryView;

    SuccessImageLoadCallback(SuccessResultActivity activity, ImageView imageView, ProgressBar progressBar, ImageView retryView)
    {
        this.activity = activity;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.retryView = retryView;
    }

    public final void callback(String url, String imageUrl, com.androidquery.callback.AjaxStatus status)
    {
        int code = status.getCode();
        QfLog.logError((new StringBuilder("code:")).append(code).toString());
        // Only 200 goes on to load imageUrl into imageView. Any other value hides the
        // progress bar and shows a tappable retry image.
        if(200 == code)
        {
            QfLog.logError((new StringBuilder("imageUrl:")).append(imageUrl).toString());
            // The listener keeps this callback so it can reach the progress bar and the retry
            // view.
            activity.imageLoader.id(imageView).image(imageUrl, false, false, 0, 0, new SuccessImageLoadListener(this));
        } else
        {
            // 8 is View.GONE and 0 is View.VISIBLE.
            progressBar.setVisibility(8);
            retryView.setVisibility(0);
            retryView.setOnClickListener(new SuccessImageReloadListener(this));
        }
    }
}
