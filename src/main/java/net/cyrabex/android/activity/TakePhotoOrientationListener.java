/*
 * Keeps activity.lastOrientation set to the latest device angle in degrees.
 * TakePhotoPictureCallback reads it when a picture arrives to choose the saved image's rotation.
 * The listener reports -1 when the angle is unknown.
 */
package net.cyrabex.android.activity;

import android.content.Context;
import android.view.OrientationEventListener;

final class TakePhotoOrientationListener extends OrientationEventListener
{

    final TakePhotoActivity activity;

    TakePhotoOrientationListener(TakePhotoActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    public final void onOrientationChanged(int orientation)
    {
        activity.lastOrientation = orientation;
    }
}
