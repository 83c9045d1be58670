/*
 * Confirm button on the photo preview: returns RESULT_OK (-1) to the caller and closes.
 * TakePhotoPictureCallback starts this screen with request code 10, so TakePhotoActivity receives
 * that code with RESULT_OK.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class ShowPhotoConfirmListener
    implements android.view.View.OnClickListener
{

    final ShowPhotoActivity activity;

    ShowPhotoConfirmListener(ShowPhotoActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, net.cyrabex.android.activity.TakePhotoActivity.class);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
