/*
 * Starts camera autofocus when a single finger lifts off the preview. The context passed in must
 * implement Camera.AutoFocusCallback, because it is cast to that type on each tap and a mismatch
 * throws ClassCastException.
 */
package net.cyrabex.android.activity;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

final class TakePhotoTouchListener implements android.view.View.OnTouchListener
{

    final TakePhotoActivity photoActivity;
    Context context;
    
    public TakePhotoTouchListener(TakePhotoActivity activity, Context context)
    {
        photoActivity = activity;
        this.context = null;
        this.context = context;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        // Action 1 is MotionEvent.ACTION_UP; returning false leaves the event unconsumed, so other
        // handlers still see it.
        if(event.getPointerCount() == 1 && event.getAction() == 1)
            photoActivity.camera.autoFocus((Camera.AutoFocusCallback)context);
        return false;
    }
}
