/*
 * Runs a full-screen camera preview for taking a photo and hands each captured JPEG to
 * TakePhotoPictureCallback. CameraSurfaceCallback ties the camera to the preview surface. It opens
 * the camera and starts autofocus when the surface is created, picks 4:3 picture and preview sizes
 * on the first size change, and releases the camera when the surface goes away. Touching the root
 * layout or the capture button calls takePicture, while the orientation listener, enabled in
 * onResume, keeps requesting autofocus. A RESULT_OK arriving in onActivityResult is passed back to
 * the caller and the screen finishes.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Date;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.function.account.activity.ShopAlbumActivity;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.view.DecodeView;
import net.cyrabex.android.view.PreviewFrameLayout;

/**
 * 功  能: 调自带相机
 */
public class TakePhotoActivity extends BaseActivity implements Camera.AutoFocusCallback {
	private SurfaceView surfaceView;
	private PreviewFrameLayout previewLayout;
	private RelativeLayout rootLayout;
	Camera.Parameters cameraParams;
	/**
	 * Opened in surfaceCreated and released, then set to null, in surfaceDestroyed or onDestroy.
	 * Every user of it must cope with null in between.
	 */
	Camera camera;
	private DecodeView decodeView;
	OrientationEventListener orientationListener;
	public static int screenWidthCode;
	public static int screenHeightCode;
	/**
	 * Holds the display rotation index after surface creation and the listener's latest degree
	 * reading afterwards. lastOrientation keeps the last reading that passed the listener's
	 * filter.
	 */
	int orientation;
	int lastOrientation;
	String path;

	/**
	 * Parsed from the string SDK level; it decides which camera-open branch runs in
	 * surfaceCreated.
	 */
	int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

	private class CameraSurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
			if (camera == null) {
				return;
			}

			// isCreating is true only for the change that follows surface creation. Sizes are
			// therefore configured once, and later changes just rebind and restart the preview.
			if (holder.isCreating()) {
				configureCamera();
			}

			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {

			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (getSystemService(Activity.WINDOW_SERVICE) != null) {
				// The display rotation index seeds both orientation fields before any listener
				// reading arrives.
				final Integer rotation = (Integer) ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
				orientation = rotation.intValue();
				lastOrientation = orientation;
				// On SDK 8 and later a null from Camera.open shows a permission toast and returns.
				// The older branch falls through to the generic toast below.
				if (sdkVersion >= 8) {
					if (camera == null) {
						camera = Camera.open();

						if (camera == null) {
							Toaster.showShortToast(TakePhotoActivity.this, "无法开启摄像头,请更改摄像头使用权限或在系统设置中开启摄像头权限");
							return;
						}
					}
				} else {
					if (camera == null) {
						camera = Camera.open();
					}
				}

				if (camera == null) {
					Toaster.showShortToast(TakePhotoActivity.this, "无法开启摄像头,Reset后重试");

					return;
				}
			}

			try {
				// Binds the preview and begins autofocus, and onAutoFocus keeps retrying until
				// focus succeeds. Any failure here, including a null camera, is swallowed.
				camera.setPreviewDisplay(holder);

				cameraParams = camera.getParameters();
				camera.setParameters(cameraParams);

				camera.setPreviewCallback(null);
				camera.autoFocus(TakePhotoActivity.this);

				TakePhotoActivity.this.cameraParams.setJpegQuality(100);
			} catch (final Exception e) {
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (orientationListener != null) {
				orientationListener.disable();
			}

			if (camera != null) {
				camera.release();
				// Setting the field to null lets surfaceCreated open a fresh camera and keeps
				// onDestroy from releasing it again.
				camera = null;
			}
		}
	}

	final DisplayMetrics getScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = this.getResources().getDisplayMetrics();

		return dm;
	}

	/**
	 * Parses the raw comma-separated WxH list and keeps the 4:3 entry nearest the screen, measured
	 * as |w - screenW| + |h - screenH|. On a 1080x1920 screen, 1280x960 scores 200 + 960 = 1160
	 * and beats 640x480 at 440 + 1440 = 1880. An entry that ties the best so far is taken and ends
	 * the scan. With no list at all the screen size is returned, and null means no usable 4:3
	 * entry.
	 */
	private Camera.Size pickPreviewSize(Camera.Parameters parameters) {
		int dis = Integer.MAX_VALUE;

		Camera.Size size = null;
		String pictureSize = parameters.get("preview-size-values");

		if (pictureSize == null) {
			// Falls back to the singular key when the plural list is absent.
			pictureSize = parameters.get("preview-size-value");
		}

		if (pictureSize != null) {
			String[] pairs = pictureSize.split(",");

			for (int i = 0, len = pairs.length; i < len; i++) {
				pairs[i] = pairs[i].trim();

				int pos = pairs[i].indexOf('x');

				if (pos != -1) {
					final String width = pairs[i].substring(0, pos);
					final String height = pairs[i].substring(pos + 1);
					try {
						int w = Integer.parseInt(width);
						int h = Integer.parseInt(height);
						Point point = new Point(this.getScreenMetrics().widthPixels, this.getScreenMetrics().heightPixels);
						int diffs = Math.abs(w - point.x) + Math.abs(h - point.y);
						if (diffs == dis) {
							size = camera.new Size(w, h);
							break;
						}

						if (diffs < dis) {
							// 只取4:3的尺寸
							if (w * 3 == h * 4) {
								dis = diffs;
								size = camera.new Size(w, h);
							}
						}
					} catch (NumberFormatException e) {
						// A malformed number skips only that entry.
						continue;
					}
				}
			}

			if (size != null && (size.width <= 0 || size.height <= 0)) {
				size = null;
			}
		}
		else {
			size = camera.new Size(this.getScreenMetrics().widthPixels, this.getScreenMetrics().heightPixels);
		}

		return size;
	}

	/**
	 * Uses the same parsing as pickPreviewSize but starts at Integer.MIN_VALUE and keeps the 4:3
	 * entry farthest from the screen size. On a 1080x1920 screen, 4000x3000 scores 2920 + 1080 =
	 * 4000 and beats 1280x960 at 1160.
	 */
	final Camera.Size pickPictureSize(Camera.Parameters parameters) {
		int dis = Integer.MIN_VALUE;

		Camera.Size size = null;
		String pictureSize = parameters.get("picture-size-values");

		if (pictureSize == null) {
			pictureSize = parameters.get("picture-size-value");
		}

		if (pictureSize != null) {
			String[] pairs = pictureSize.split(",");

			for (int i = 0, len = pairs.length; i < len; i++) {
				pairs[i] = pairs[i].trim();

				int pos = pairs[i].indexOf('x');

				if (pos != -1) {
					final String width = pairs[i].substring(0, pos);
					final String height = pairs[i].substring(pos + 1);
					try {
						int w = Integer.parseInt(width);
						int h = Integer.parseInt(height);
						Point point = new Point(this.getScreenMetrics().widthPixels, this.getScreenMetrics().heightPixels);
						int diffs = Math.abs(w - point.x) + Math.abs(h - point.y);
						if (diffs == dis) {
							size = camera.new Size(w, h);
							break;
						}
						
						if (diffs > dis) {
							// 只取4:3的尺寸
							if (w * 3 == h * 4) {
								dis = diffs;
								size = camera.new Size(w, h);
							}
						}
					} catch (NumberFormatException e) {
						continue;
					}
				}
			}

			if (size != null && (size.width <= 0 || size.height <= 0)) {
				size = null;
			}
		}
		else {
			size = camera.new Size(this.getScreenMetrics().widthPixels, this.getScreenMetrics().heightPixels);
		}

		return size;
	}

	/**
	 * 设置拍照和预览尺寸，并让预览框铺满屏幕
	 */
	private void configureCamera() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setGpsTimestamp(new Date().getTime());
			Camera.Size pictureSize = pickPictureSize(parameters);
			// A camera with no 4:3 size keeps its own current size.
			if (pictureSize == null) {
				pictureSize = parameters.getPictureSize();
			}
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			Camera.Size actualPictureSize = parameters.getPictureSize();
			PreviewFrameLayout layout = (PreviewFrameLayout) findViewById(R.id.take_photo_preview_frame_layout);
			// The preview frame takes the aspect ratio of the picture size the parameters now
			// report, so the preview matches the shot's framing.
			layout.setAspectRatio((double) actualPictureSize.width / actualPictureSize.height);
			Camera.Size previewSize = pickPreviewSize(parameters);
			if (previewSize == null) {
				previewSize = parameters.getPreviewSize();
			}
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			// Both sizes reach the camera in one setParameters call, before the frame is stretched
			// to the full screen size.
			camera.setParameters(parameters);
			int width = previewSize.width;
			int height = previewSize.height;
			int widthPixels = getScreenMetrics().widthPixels;
			int heightPixels = getScreenMetrics().heightPixels;
			Math.min(widthPixels, heightPixels);
			layout.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, heightPixels, Gravity.CENTER));
		}
	}

	@Override
	public void onAutoFocus(boolean isSuccessed, Camera camera) {
		try {
			if (isSuccessed) {
				
				Toaster.showShortToast(this, "对焦成功，请点击拍照！");
			} 
			else {
				if (this != null) {
					camera.autoFocus(this);
				}
			}
		} catch (Exception e) {
			Toaster.showShortToast(this, "对焦失败，请重新对焦！");
			
			e.printStackTrace();
		}
	}

	public void btnOnclick(View v) {
		// Acts only while a camera is open, and takePicture is given only the JPEG callback.
		if (camera != null) {
			int resId = v.getId();
			switch (resId) {
			case R.id.take_photo_take_photo_btn:
				try {
					camera.takePicture(null, null, new PictureCallback());
				} catch (Exception e) {
					Toaster.showLongToast(TakePhotoActivity.this,"");
	                e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK coming back is passed on to this activity's caller, with an intent aimed at
		// ShopAlbumActivity, and this screen closes.
		if (resultCode == RESULT_OK ) {
			setResult(RESULT_OK,new Intent(TakePhotoActivity.this,ShopAlbumActivity.class));
			finish();
		}
	}

	private class PictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// A new TakePhotoPictureCallback handles each capture, and exceptions from it are
				// swallowed.
				new TakePhotoPictureCallback(TakePhotoActivity.this, (byte) 0).onPictureTaken(data, camera);
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * 拍照触发函
	 */
	private class TakePhoteTouchListener implements View.OnTouchListener {
		TakePhoteTouchListener(Context context) {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each touch event this listener receives, not only the first press, calls
			// takePicture. A throw, for example with no camera open, is only printed.
			final Rect screen = new Rect(0, 0, rootLayout.getWidth(), rootLayout.getHeight());
			
			try {
				camera.takePicture(null, null, new PictureCallback());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The event is consumed only when it lies inside the root layout's bounds.
			return screen.contains((int) event.getX(), (int) event.getY());
		}
	}

	private class TakePhotoOrientationListener extends OrientationEventListener {
		public TakePhotoOrientationListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int defaultActiObritation) {
			orientation = defaultActiObritation;

			// A reading is acted on only when it is nonzero, known, and different from the last
			// accepted one.
			if (defaultActiObritation != 0 && defaultActiObritation != ORIENTATION_UNKNOWN && defaultActiObritation != lastOrientation) {
				lastOrientation = orientation;

				switch (orientation) {
				case Surface.ROTATION_0:
				case Surface.ROTATION_90:
				case Surface.ROTATION_270:
				case Surface.ROTATION_180:
					surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

					decodeView.setIsVerticalFlip(false);
					break;
				}
			}

			try {
				// Every reading, filtered or not, requests autofocus again. A null camera or a
				// camera error just ends the call.
				camera.autoFocus(TakePhotoActivity.this);
			} catch (Exception e) {
				return;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.take_photo);

		path = getIntent().getStringExtra("path");
		surfaceView = (SurfaceView) findViewById(R.id.take_photo_surface_view);
		rootLayout = (RelativeLayout) findViewById(R.id.take_photo_root_relative_layout);
		previewLayout = (PreviewFrameLayout) findViewById(R.id.take_photo_preview_frame_layout);
		decodeView = (DecodeView) findViewById(R.id.take_photo_decoder_view);
		// PUSH_BUFFERS is needed for camera preview on older platforms; newer ones set the type
		// themselves.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		// The surface callback, not onCreate, opens and configures the camera once the surface
		// exists.
		surfaceView.getHolder().addCallback(new CameraSurfaceCallback());
		rootLayout.setOnTouchListener(new TakePhoteTouchListener(this));
		orientationListener = new TakePhotoOrientationListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener and camera are released here as well, in case the surface callback did not
		// release them.
		if (orientationListener != null) {
			orientationListener.disable();
		}

		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (orientationListener != null) {
			// Orientation readings start once the activity resumes. disable is called only in
			// surfaceDestroyed and onDestroy.
			orientationListener.enable();
		}
	}
}
