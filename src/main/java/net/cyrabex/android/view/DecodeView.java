/*
 * Draws a viewfinder outline over a camera preview. The outline is a centred box sized from the
 * display, marked only by its two full-height side edges and a short horizontal arm at each
 * corner, in yellow with a one-pixel stroke. setIsVerticalFlip stores a flag and repaints, and
 * onDraw mirrors the canvas about its centre while that flag is set.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.cyrabex.android.activity.TakePhotoActivity;
import net.cyrabex.android.R;

public class DecodeView extends View {
	private Paint paint;
	private Context context;

	private final int lineColor;

	// 预览画面上下颠倒时，取景框也跟着翻转
	private boolean verticalFlip = false;

	public void setIsVerticalFlip(boolean flip) {
		verticalFlip = flip;
		invalidate();
	}

	public DecodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lineColor = getResources().getColor(R.color.viewfinder_mask);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int screenW = canvas.getWidth();
		int screenH = canvas.getHeight();
		if (verticalFlip) {
			// Scaling y by -1 around the canvas centre mirrors everything drawn after it from top
			// to bottom.
			canvas.scale(1, -1, screenW / 2f, screenH / 2f);
		}

		Point screenResolution = new Point();
		screenResolution.set(screenW, screenH);

		// The box is 7/8 of the display size and centred in the canvas: a 1080x1920 display and
		// canvas give 945x1680 at offset (67, 120).
		int width = getResources().getDisplayMetrics().widthPixels * 7 / 8;
		int height = getResources().getDisplayMetrics().heightPixels * 7 / 8;
		int leftOffset = (screenResolution.x - width) / 2;
		int topOffset = (screenResolution.y - height) / 2;

		Rect frame = new Rect(leftOffset, topOffset, leftOffset + width,
				topOffset + height);

		paint.setColor(Color.YELLOW);
		// This is the length of the horizontal arms, one seventh of the box height: 1680 / 7 = 240
		// px in the example above.
		int circleRadius = frame.height() / 7;

		// 画裁剪框
		int boderW = 1;

		paint.setStrokeWidth(boderW);
		// Six segments of four floats each: the left arms and left edge, then the same mirrored on
		// the right, so the top and bottom edges are never drawn.
		canvas.drawLines(new float[] { 
				frame.left, frame.top, frame.left + circleRadius, frame.top,
				frame.left, frame.top, frame.left, frame.bottom, 
				
				frame.left, frame.bottom, frame.left + circleRadius,
				frame.bottom,
				
				frame.right, frame.top, frame.right - circleRadius, frame.top,
				frame.right, frame.top, frame.right, frame.bottom, 
				
				frame.right, frame.bottom, frame.right - circleRadius,
				frame.bottom }, paint);
	}
}
