/*
 * Shrinks a view inside a LinearLayout to nothing over 300 ms, then hides it. It does this by
 * animating the view's bottom margin from 0 down to minus its height. The constructor captures the
 * layout params and the height. The framework then calls applyTransformation for each frame, which
 * writes the interpolated margin back and requests a new layout.
 */
package net.cyrabex.android.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class CollapseAnimation extends Animation {

    private View  view;

    private LinearLayout.LayoutParams  params;

    private int  startMargin;

    private int  endMargin;

    private boolean  hideOnEnd = false;

    private boolean  ended = false;

    private int  id;

    public CollapseAnimation(View view, int id) {
        setDuration(300);

        this.view = view;
        // The cast throws ClassCastException unless the view's parent is a LinearLayout.
        params = (LinearLayout.LayoutParams)view.getLayoutParams();

        params.bottomMargin = 0;

        hideOnEnd = true;

        this.id = id;

        int height = view.getHeight();
        // A view that has not been laid out yet reports height 0. It is then measured with
        // unspecified specs so there is a real size to collapse by.
        if(height == 0) {
            view.measure(0, 0);
            height = view.getMeasuredHeight();
        }

        startMargin = 0;
        endMargin = -height;
        
        QfLog.logInfo("animation close startMargin,endMargin  : "+startMargin+"  "+endMargin);

        view.setVisibility(View.VISIBLE);
    }

    public int getId() {
        return id;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        if(interpolatedTime < 1) {
            // Example: with height 200 at interpolatedTime 0.25, the margin is 0 + (-200 * 0.25) =
            // -50.
            params.bottomMargin = startMargin + (int)((endMargin-startMargin)*interpolatedTime);
            view.requestLayout();
            QfLog.logInfo("animation close "+params.bottomMargin);
        } else {
            // The ended flag makes the final margin and the GONE step run once, even if the last
            // frame is applied again.
            if(!ended) {
                params.bottomMargin = endMargin;
                view.requestLayout();

                if(hideOnEnd)
                    view.setVisibility(View.GONE);

                ended = true;
            }
        }
    }
}
