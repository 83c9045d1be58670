package net.cyrabex.android.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

import net.cyrabex.android.util.QfLog;

/**
 * Handles the response that supplies the result image URL.
 */
final class SuccessImageLoadCallback extends com.androidquery.callback.AjaxCallback<String>
{

    final ImageView imageView;
    final SuccessResultActivity activity;
    final ProgressBar progressBar;
    final ImageView retryView;

    SuccessImageLoadCallback(SuccessResultActivity successresultactivity, ImageView imageview, ProgressBar progressbar, ImageView imageview1)
    {
        activity = successresultactivity;
        imageView = imageview;
        progressBar = progressbar;
        retryView = imageview1;
    }

    public final void callback(String s, String obj, com.androidquery.callback.AjaxStatus d1)
    {
        String s1 = (String)obj;
        int i = d1.getCode();
        QfLog.logError((new StringBuilder("code:")).append(i).toString());
        // Only 200 goes on to load the URL given as obj into imageView. Any other value hides the
        // progress bar and shows a tappable retry image.
        if(200 == i)
        {
            QfLog.logError((new StringBuilder("imageUrl:")).append(s1).toString());
            ((com.androidquery.AQuery)activity.imageLoader.id(imageView)).image(s1, false, false, 0, 0, new SuccessImageLoadListener(this));
        } else
        {
            progressBar.setVisibility(8);
            retryView.setVisibility(0);
            retryView.setOnClickListener(new SuccessImageReloadListener(this));
        }
    }
}
