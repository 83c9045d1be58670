/*
 * Retry click used when the bitmap stage fails; reaches the activity through the bitmap listener
 * and its parent callback, then calls loadResultImage as the URL-stage retry does.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class SuccessImageRetryListener
    implements android.view.View.OnClickListener
{

    final SuccessImageLoadListener imageListener;

    SuccessImageRetryListener(SuccessImageLoadListener imageListener)
    {
        this.imageListener = imageListener;
    }

    public final void onClick(View view)
    {
        imageListener.parent.activity.loadResultImage();
    }
}
