/*
 * Draws the ImageView into a new off-screen bitmap on every draw, cuts the four corners out of it
 * with a DST_OUT paint, then copies the result onto the real canvas. The corner radii come in
 * pixels from the first two RoundAngleImageView styleable entries, or are 5 dp each when no
 * attributes are given.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.cyrabex.android.R;

public class RoundAngleImageView extends ImageView {

	private Paint cornerPaint;
	private Paint bitmapPaint;

	private int cornerRadiusX = 5; // dp
	private int cornerRadiusY = 5; // dp

	public RoundAngleImageView(Context context, AttributeSet attr) {
		super(context, attr);
		initAttributes(context, attr, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initAttributes(context, attr, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,
					R.styleable.RoundAngleImageView, defStyle, 0);

			// When an attribute is absent, the fallback is the raw field value 5, read as pixels,
			// because this branch does no density scaling.
			cornerRadiusX = attributes.getDimensionPixelSize(
					0, cornerRadiusX);
			cornerRadiusY = attributes.getDimensionPixelSize(
					1, cornerRadiusY);
			attributes.recycle();
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			// The compound assignment truncates to int: at density 2.75, 5 * 2.75 = 13.75 becomes
			// 13 px.
			cornerRadiusX *= density; // px
			cornerRadiusY *= density; // px
		}

		cornerPaint = new Paint();
		cornerPaint.setColor(0xFFFFFFFF);
		cornerPaint.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever this paint draws, so each corner path punches
		// a transparent hole; the colour only needs to be opaque.
		cornerPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// createBitmap rejects a zero width or height, so this needs a view that is laid out and
		// not empty.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		super.draw(bitmapCanvas);

		Path leftTop = new Path();
		leftTop.moveTo(0, cornerRadiusY);
		leftTop.lineTo(0, 0);
		leftTop.lineTo(cornerRadiusX, 0);
		// The closed shape is the corner square minus a quarter-ellipse: the arc starts at the top
		// point (cornerRadiusX, 0) and sweeps 90 degrees counter-clockwise to (0, cornerRadiusY).
		// The other corners follow the same pattern with their own start angles.
		leftTop.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2),
				-90, -90);
		leftTop.close();
		bitmapCanvas.drawPath(leftTop, cornerPaint);
		
		Path rightTop = new Path();
		rightTop.moveTo(getWidth(), cornerRadiusY);
		rightTop.lineTo(getWidth(), 0);
		rightTop.lineTo(getWidth() - cornerRadiusX, 0);
		rightTop.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2), -90, 90);
		rightTop.close();
		bitmapCanvas.drawPath(rightTop, cornerPaint);
		
		Path leftBottom = new Path();
		leftBottom.moveTo(0, getHeight() - cornerRadiusY);
		leftBottom.lineTo(0, getHeight());
		leftBottom.lineTo(cornerRadiusX, getHeight());
		leftBottom.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2, getHeight()), 90, 90);
		leftBottom.close();
		bitmapCanvas.drawPath(leftBottom, cornerPaint);
		
		Path rightBottom = new Path();
		rightBottom.moveTo(getWidth() - cornerRadiusX, getHeight());
		rightBottom.lineTo(getWidth(), getHeight());
		rightBottom.lineTo(getWidth(), getHeight() - cornerRadiusY);
		rightBottom.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
		rightBottom.close();
		bitmapCanvas.drawPath(rightBottom, cornerPaint);

		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
	}

}
