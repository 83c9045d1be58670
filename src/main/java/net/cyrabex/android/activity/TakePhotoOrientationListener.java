package net.cyrabex.android.activity;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Records the latest device orientation for TakePhotoPictureCallback.
 */
final class TakePhotoOrientationListener extends OrientationEventListener
{

    final TakePhotoActivity activity;

    TakePhotoOrientationListener(TakePhotoActivity takephotoactivity, Context context)
    {
        super(context);
        activity = takephotoactivity;
    }

    public final void onOrientationChanged(int i)
    {
        // Degrees 0–359, or -1 (ORIENTATION_UNKNOWN) when the device lies flat.
        activity.lastOrientation = i;
    }
}
