/*
 * A horizontal pager: each child is measured at this view's exact size and placed side by side,
 * and the visible page is the one at scrollX = currentScreen * width. Dragging scrolls directly.
 * On release, a fling or the nearest page picks the target, and snapToScreen starts a Scroller
 * animation that computeScroll advances frame by frame and reports to the listener.
 * onInterceptTouchEvent and onTouchEvent share touchState and lastTouchX to decide when a drag is
 * taken from the children.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

import net.cyrabex.android.util.StatusListener;

public class ScrollLayout extends ViewGroup {

	private VelocityTracker velocityTracker;
	/**
	 * Fling threshold in pixels per second, since velocity is computed over 1000 ms.
	 */
	private static final int VELOCITY_LIMIT = 600;

	private int currentScreen;// 记录当前是第几个screen
	private int initialScreen = 0;// 默认初始是第0个screen
	private StatusListener screenChangeListener;
	private float lastTouchX;

	// 0是默认状态，1是手指滑动状态
	private int touchState = 0;
	private int touchSlop;
	private Scroller scroller;
	private boolean scrollEnabled = true;// 禁止滚动的状态位
	private boolean touchActive = false;
	private boolean touchIntercepted = false;

	public ScrollLayout(Context context) {
		super(context);
		WeakReference<Context> ctxRef = new WeakReference<Context>(context);
		scroller = new Scroller(ctxRef.get());
		currentScreen = initialScreen;
		// The device-scaled distance in pixels a finger must travel before a move counts as a
		// drag.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WeakReference<Context> ctxRef = new WeakReference<Context>(context);
		scroller = new Scroller(ctxRef.get());
		currentScreen = initialScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public final void snapToScreen(int whichScreen) {
		int childCount = getChildCount() - 1;
		// Clamps to the child range; with scrolling disabled the target falls back to the current
		// screen, so the view just settles back there.
		whichScreen = Math.max(0, Math.min(whichScreen, childCount));
		if (!scrollEnabled) {
			whichScreen = currentScreen;
		}
		int actualScrollDistance = whichScreen * getWidth() - getScrollX();
		// The animation takes 2 ms per pixel: from scrollX 1300 to screen 1 at width 1080 the
		// distance is -220 px, lasting 440 ms.
		scroller.startScroll(getScrollX(), 0, actualScrollDistance, 0,
				Math.abs(actualScrollDistance) * 2);
		currentScreen = whichScreen;
		invalidate();
		// The listener is called on every snap, even when the screen did not change.
		if (screenChangeListener != null) {
			screenChangeListener.onStatus(currentScreen);
		}
	}

	public final void setScreenChangeListener(StatusListener listener) {
		screenChangeListener = listener;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Posting another frame keeps computeScroll running until the Scroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		int action = motionevent.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			return true;
		}
		float x = motionevent.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				lastTouchX = x;
				// A touch that lands while a snap is still animating counts as a drag at once, so
				// the moving page can be caught.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE :
				int deltaX = (int) Math.abs(lastTouchX - x);
				if (deltaX > touchSlop) {
					touchState = 1;
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				touchState = 0;
				break;
		}

		// Returning true takes the rest of the gesture away from the child that received it.
		return touchState != 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lays children out on every layout pass. GONE children take no slot, so the
		// children after them shift one width left.
		{
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View v = getChildAt(i);
				if (v.getVisibility() != View.GONE) {
					int childWidth = v.getMeasuredWidth();
					v.layout(childLeft, 0, childLeft + childWidth, v.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
		}

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Keeps the current page aligned after a size change: width 1080 on screen 2 scrolls to
		// 2160.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		touchActive = true;
		int action = event.getAction();
		float x = event.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE :
				int deltaX = (int) (lastTouchX - x);
				boolean canScroll = true;
				// A positive deltaX means the finger moved left, toward later pages, and drags
				// past the first or last page are blocked. lastTouchX advances only when a scroll
				// happens, so blocked movement is measured from the older point.
				if (getScrollX() <= 0 && deltaX < 0) {
					canScroll = false;
				} else if (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0) {
					canScroll = false;
				}
				if (canScroll) {
					lastTouchX = x;
					scrollBy(deltaX, 0);
				}
				break;
			case MotionEvent.ACTION_UP :
				VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity is a rightward fling, which goes to the previous page.
				if (velocityX > VELOCITY_LIMIT && currentScreen > 0) {
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -VELOCITY_LIMIT && currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					int width = getWidth();
					// Snaps to the page covering most of the view: at width 1080, scrollX 1700
					// gives (1700 + 540) / 1080 = 2, while 1500 gives 1.
					snapToScreen((getScrollX() + width / 2) / width);
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				touchState = 0;
				break;
			case MotionEvent.ACTION_CANCEL :
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
				touchState = 0;
				break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
		// this view.
		return true;
	}
}
