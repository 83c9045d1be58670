/*
 * Cancel button on the photo preview: closes ShowPhotoActivity without calling setResult, so the
 * caller gets the default cancelled result.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ShowPhotoCancelListener
    implements android.view.View.OnClickListener
{

    final ShowPhotoActivity activity;

    ShowPhotoCancelListener(ShowPhotoActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
