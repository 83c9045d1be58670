/*
 * Handles the image bytes from a camera capture. It picks a rotation from the orientation last
 * seen by TakePhotoOrientationListener and saves the image to activity.path through ImageSaver. On
 * success it opens ShowPhotoActivity for request code 10 with the path and angle. A save failure
 * or empty data shows a toast and leaves the camera screen open; exceptions are only printed.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.hardware.Camera;

import net.cyrabex.android.util.ImageSaver;
import net.cyrabex.android.util.Toaster;

final class TakePhotoPictureCallback
    implements android.hardware.Camera.PictureCallback
{

    final TakePhotoActivity activity;

    private TakePhotoPictureCallback(TakePhotoActivity activity)
    {
        this.activity = activity;
    }

    TakePhotoPictureCallback(TakePhotoActivity activity, byte marker)
    {
        this(activity);
    }

    public final void onPictureTaken(byte data[], Camera camera)
    {
        try
        {
            if(data != null && data.length > 0)
            {
                int angle = 0;
                // Example: 30 or 340 degrees give 90, 100 gives 180, 200 gives 270, and 225
                // through 325 give 0. An unknown orientation of -1 is at most 45, so it also gives
                // 90.
                if(activity.lastOrientation > 325 || activity.lastOrientation <= 45)
                {
                    angle = (char)90;
                } else
                if(activity.lastOrientation > 45 && activity.lastOrientation <= 135)
                {
                    angle = (char)180;
                } else
                if(activity.lastOrientation > 135 && activity.lastOrientation < 225)
                    angle = (char)270;
                else
                    angle = 0;
                if(ImageSaver.saveImage(data, activity.path, angle))
                {
                    Intent intent = new Intent(activity, net.cyrabex.android.activity.ShowPhotoActivity.class);
                    intent.putExtra("path", activity.path);
                    // ShowPhotoConfirmListener answers with RESULT_OK, which TakePhotoActivity
                    // receives together with this request code.
                    intent.putExtra("rotateAngle", angle);
                    activity.startActivityForResult(intent, 10);
                    return;
                } else
                {
                    Toaster.showLongToast(activity, "\u62CD\u7167\u5931\u8D25\uFF0C\u5185\u5B58\u5361\u5BB9\u91CF\u4E0D\u8DB3\uFF01\u8BE5\u6E05\u7406\u4E00\u4E0B\u5566\uFF01");
                    return;
                }
            } else
            {
                Toaster.showLongToast(activity, "\u62CD\u7167\u5931\u8D25,\u8BF7\u91CD\u8BD5\uFF01");
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
