/*
 * A variant of the ring chart that draws over the parent's picture. First a qf_jj_color wedge runs
 * `sweep` degrees clockwise from three o'clock. Then a second-color wedge covers the remainder,
 * and a third-color disc is drawn inset 10 pixels.
 */
package net.cyrabex.android.object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import net.cyrabex.android.R;

public class ShanxingViewJJK extends ShanxingView {
	private float sweep;

	public ShanxingViewJJK(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShanxingViewJJK(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The parent's ring is drawn first, so the JJK arcs and disc below paint over it.
		super.onDraw(canvas);
		Paint pt = new Paint();
		pt.setColor(context.getResources().getColor(R.color.qf_jj_color));
		RectF orval = new RectF(0, 0, getWidth(), this.getWidth());
		pt.setAntiAlias(true);
		// This wedge starts at 0 (three o'clock) and runs clockwise by sweep.
		canvas.drawArc(orval, 0, sweep, true, pt);
		pt.setColor(context.getResources().getColor(R.color.qf_jj_color2));
		if (sweep != 360) {
			// For a sweep of 90 this gives -266, which runs counterclockwise from 358 to 92. That
			// leaves 2° gaps at 90–92 and 358–360.
			float sweeep1 = sweep + 4 - 360;
			RectF orval1 = new RectF(0, 0, getWidth(), this.getWidth());
			canvas.drawArc(orval1, 358, sweeep1, true, pt);
		}
		
		// This inset is fixed at 10 pixels, so the visible rim does not scale with density the way
		// the parent's 2 dp rim does.
		RectF oval = new RectF(10, 10, getWidth()-10,  this.getWidth()-10);
		pt.setColor(context.getResources().getColor(R.color.qf_jj_color3));
		canvas.drawArc(oval, 0, 360, true, pt);
		pt.setColor(context.getResources().getColor(R.color.qf_jj_color2));
	}
}
