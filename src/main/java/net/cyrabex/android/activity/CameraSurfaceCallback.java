/*
 * Drives the camera preview of TakePhotoActivity from the life cycle of its drawing surface.
 * surfaceCreated opens the camera and starts the preview, surfaceChanged records the surface size,
 * binds the preview again and reads the camera parameters, and surfaceDestroyed releases the
 * camera. All three work on the activity's camera field, which is null after a failed open and
 * after release.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.io.IOException;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

/**
 * <p>Title: CameraSurfaceCallback</p>
 *
 * <p>Description:画面接口类 </p>
 *
 */
@SuppressLint("NewApi")
final class CameraSurfaceCallback implements SurfaceHolder.Callback {

    private TakePhotoActivity activity;

    CameraSurfaceCallback(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
        try {

            // Kept in static fields of TakePhotoActivity, so the size is shared by every instance
            // of the activity.
            TakePhotoActivity.screenWidthCode = width;
            TakePhotoActivity.screenHeightCode = height;

            // A failed open in surfaceCreated leaves camera null; the activity is finished then,
            // and the return keeps the rest of the method from reading parameters off a null
            // camera.
            if (null == activity.camera) {

                Toaster.showLongToast(activity,
                                        "无法启动相机，请开启相机权限或重新安装！");

                activity.finish();
                return;

            } else {

                activity.camera.setPreviewDisplay(holder);
            }

        } catch (IOException e) {
            // An IOException from setPreviewDisplay is only printed, and the method goes on to
            // read the parameters.
            e.printStackTrace();
        }

        activity.cameraParams = activity.camera.getParameters();
        // Stores the camera's maximum zoom value in activity.orientation.
        activity.orientation = activity.cameraParams.getMaxZoom();

        activity.setCameraDisplayOrientation();

        // Only a warning: the preview keeps running when auto focus is missing.
        if (false == activity.cameraParams.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            Toaster.showLongToast(activity, "您的手机不支持自动对焦，有可能导致拍照模糊");
        }

        TextView textView = (TextView) activity
                .findViewById(R.id.camera_show_hint_id);
        textView.setText("请把拍摄物体放到方框中间，进行拍摄。");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            activity.camera = Camera.open();
            activity.camera.setPreviewDisplay(holder);
            activity.setCameraDisplayOrientation();
            activity.camera.startPreview();
        } catch (Exception e) {
            Toaster.showLongToast(activity, "无法连接到相机！");
            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The null check lets destruction follow a failed open, and clearing the field keeps later
        // code from using a released camera.
        if (null != activity.camera) {
            activity.camera.release();
            activity.camera = null;
        }
    }
}
