/*
 * Draws a ring chart. A dark blue wedge of `angle` degrees runs counterclockwise from the top, and
 * a light gray wedge fills the rest, leaving small gaps between them. A white disc inset 2 dp then
 * covers the center, so only a rim shows. The angle is fixed when built from a percentage;
 * otherwise onDraw recomputes it from application-wide values on each draw.
 */
package net.cyrabex.android.object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.DensityUtils;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

public class ShanxingView extends View {
	protected Context context;
	private int angle;
	private boolean fixedAngle;

	public ShanxingView(Context context, float percentage) {
		super(context);
		this.context = context;
		// A percentage is scaled to degrees and truncated: 25 gives 90 and 37.5 gives 135.
		// fixedAngle stops onDraw from overwriting it.
		angle = (int) (360 * percentage / 100);
		fixedAngle = true;
	}

	public ShanxingView(Context context) {
		super(context);
		this.context = context;
		updateAngle();
	}

	public ShanxingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		updateAngle();
	}

	public ShanxingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		updateAngle();
	}

	/**
	 * Sweep is 360 * monthCreditRemainAmt / monthlyTotal (month_amt_credit) degrees, reread on every draw unless a percentage was given, so remain=15 and total=60 gives 90.
	 * Null counts as 0, and total of 0 gives 0. Non-numeric values throw NumberFormatException.
	 */
	private void updateAngle() {
		String totalText = BaseApplication.monthlyTotal;
		String remainText = BaseApplication.monthCreditRemainAmt;
		if (totalText == null) {
			totalText = "0";
		}
		if (remainText == null) {
			remainText = "0";
		}
		long total = Long.parseLong(totalText);
		long remain = Long.parseLong(remainText);
		long angleLong = 0;
		if (total != 0) {
			angleLong = 360 * remain / total;
			angle = (int) angleLong;
			QfLog.logDebug("jiao d : " + angle);
		} else {
			angle = 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!fixedAngle) {
			updateAngle();
		}
		Paint pt = new Paint();
		pt.setColor(context.getResources().getColor(R.color.DarkBlue));
		// Both sides use the width, so the circle is sized to the view's width.
		RectF orval = new RectF(0, 0, getWidth(), this.getWidth());
		pt.setAntiAlias(true);
		// Starts at 270 (twelve o'clock), and the negative sweep runs counterclockwise. An angle
		// of 90 covers 270 down to 180.
		canvas.drawArc(orval, 270, -angle, true, pt);
		if (angle != 360) {
			pt.setColor(context.getResources().getColor(R.color.LowLightGray));
			RectF orval1 = new RectF(0, 0, getWidth(), this.getWidth());
			// For an angle of 90 the gray sweep is -(90 + 4 - 360) = 266, running clockwise from
			// 272 to 178. That leaves 2° gaps at 178–180 and 270–272. At 360 the gray wedge is
			// skipped.
			canvas.drawArc(orval1, 272, -(angle + 4 - 360), true, pt);
		}

		// The inset of 2 dp is converted to pixels, and it sets the width of the visible rim.
		int width = DensityUtils.dip2px(context, 2);
		RectF oval = new RectF(width, width, getWidth() - width, this.getWidth()
				- width);
		pt.setColor(context.getResources().getColor(R.color.White));
		canvas.drawArc(oval, 0, 360, true, pt);
		super.onDraw(canvas);
	}
}
