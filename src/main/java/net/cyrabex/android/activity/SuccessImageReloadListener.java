/*
 * Retry click used when the URL stage fails; calls SuccessResultActivity.loadResultImage through
 * the parent callback.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class SuccessImageReloadListener
    implements android.view.View.OnClickListener
{

    final SuccessImageLoadCallback parent;

    SuccessImageReloadListener(SuccessImageLoadCallback parent)
    {
        this.parent = parent;
    }

    public final void onClick(View view)
    {
        parent.activity.loadResultImage();
    }
}
