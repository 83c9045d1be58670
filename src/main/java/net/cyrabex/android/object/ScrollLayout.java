/*
 * Horizontal pager that lays its children side by side, each the full size of the layout, and
 * pages between them by scrolling. Touches are intercepted once a horizontal drag passes the touch
 * slop. onTouchEvent drags the content and, on release, calls snapToScreen based on fling velocity
 * or the nearest page. snapToScreen starts a Scroller animation that computeScroll advances frame
 * by frame, and it notifies the StatusListener of the target page.
 */
package net.cyrabex.android.object;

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

/**
 * 自定义view实现可滚动的屏幕
 */
public class ScrollLayout extends ViewGroup {

    /**
     * Index of the page last snapped to. onMeasure uses it to re-pin the scroll offset.
     */
    private int currentScreen;
    private int defaultScreen = 0;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Fling threshold in pixels per second, because the velocity is computed in 1000 ms units.
     */
    private static final int SNAP_VELOCITY = 600;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    private boolean scrollEnabled = true;// 滚动是否可用
    /**
     * X of the last touch point used for drag deltas.
     */
    private float touchX;
    /**
     * Minimum horizontal movement before a gesture counts as a scroll, taken from the system
     * configuration for this screen density.
     */
    private int touchSlop;
    private StatusListener listener;
    private boolean touched = false;
    private boolean touchEnabled = false;


    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        WeakReference<Context> mContext = new WeakReference<Context>(context);
        scroller = new Scroller(mContext.get());

        currentScreen = defaultScreen;

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context) {

        super(context);

        WeakReference<Context> mContext = new WeakReference<Context>(context);
        scroller = new Scroller(mContext.get());

        currentScreen = defaultScreen;

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 滚动到屏幕
     * 
     * @param whichScreen
     */
    public final void snapToScreen(int whichScreen) {
        // Clamps the target to a valid page: with 5 children, 7 becomes 4 and -1 becomes 0; with
        // no children it becomes 0.
        int next = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (!scrollEnabled) {
            next = currentScreen;
        }
        int newX = next * getWidth();
        int delta = newX - getScrollX();
        // The duration is twice the pixel distance. With width 1080, going from scrollX 300 to
        // page 1 gives delta 780 and 1560 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        currentScreen = next;
        // Invalidating starts a redraw, during which computeScroll runs the animation.
        invalidate();

        if (this.listener != null) {
            // The listener hears the target page right away, before the animation ends.
            this.listener.onStatus(currentScreen);
        }
    }

    // 设置监听
    public final void setOnScreenChangeListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * 计算滚动偏移量
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While the Scroller is still running, each frame jumps to its current position.
            // postInvalidate then asks for the next frame until the Scroller reports it is
            // finished.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once scrolling has begun, later moves go straight to this view instead of its children.
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
            return true;
        }
        final float x = ev.getX();

        switch (action) {
        case MotionEvent.ACTION_MOVE:
            final int xDiff = (int) Math.abs(touchX - x);
            // Only horizontal distance counts, so vertical drags stay with the children.
            if (xDiff > touchSlop) {
                touchState = TOUCH_STATE_SCROLLING;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            touchX = x;
            // A touch during a running animation is claimed at once, letting onTouchEvent stop it.
            touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            touchState = TOUCH_STATE_REST;
            break;
        }
        // Returning true steals the rest of the gesture from the children.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        {
            int childLeft = 0;
            final int childCount = getChildCount();
            // Visible children are placed left to right at their measured widths, and GONE ones
            // take no space. Two children 1080 wide land at 0–1080 and 1080–2160.
            for (int i = 0; i < childCount; i++) {
                final View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    childView.layout(childLeft, 0, childLeft + childWidth,
                            childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both width and height must be exact, such as match_parent or a fixed size; otherwise
        // measuring throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the same exact specs, so every page is as large as this layout and
            // page i starts at i × width.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-pins the scroll to the current page after a size change.
        scrollTo(currentScreen * width, 0);
    }

    /**
     * 触屏事件回调
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily and recycled on ACTION_UP, so each gesture starts a new
        // one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        touched = true;

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            touchX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaX = (int) (touchX - x);
            boolean xMoved = false;

            // Dragging past the first page's left edge or the last page's right edge is ignored.
            // touchX is kept in that case, so the next move measures from the same point.
            if (getScrollX() <= 0 && deltaX < 0) {
                xMoved = false;
            } else if (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0) {
                xMoved = false;
            } else {
                xMoved = true;
            }

            if (xMoved) {
                // touchX moves only when content actually scrolls, so each delta is relative to
                // the last applied point.
                touchX = x;
                scrollBy(deltaX, 0);
            }
            break;
        case MotionEvent.ACTION_UP:
            final VelocityTracker velocityTracker = this.velocityTracker;
            velocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) velocityTracker.getXVelocity();
            // A positive velocity means the finger moved right, which goes back one page; past
            // -600 it goes forward one page. Either way the index must stay in range.
            if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                snapToScreen(currentScreen - 1);
            } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                snapToScreen(currentScreen + 1);
            } else {
                int screenWidth = getWidth();
                // Otherwise snaps to the nearest page: with width 1080 and scrollX 600, (600 +
                // 540) / 1080 = 1.
                snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
            }

            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
            touchState = TOUCH_STATE_REST;
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture ignores velocity and snaps to the nearest page.
            snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
            touchState = TOUCH_STATE_REST;
            break;
        default:
            break;
        }
        // Consuming every event keeps later MOVE and UP events coming to this view.
        return true;
    }
}
