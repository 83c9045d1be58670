/*
 * Reveals a view inside a LinearLayout by animating its bottom margin from minus its height up to
 * 0, over a number of milliseconds the caller chooses. The constructor pushes the view fully out
 * with a negative margin and makes it visible. applyTransformation then moves the margin each
 * frame and requests layout. It mirrors the collapse animation but leaves the view visible at the
 * end.
 */
package net.cyrabex.android.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ExpandAnimation extends Animation {
    
    private View  view;
    
    private LinearLayout.LayoutParams  params;
    
    private int  startMargin;
    
    private int  endMargin;
    
    private boolean  hideOnEnd = false;
    
    private boolean  ended = false;
    
    private int  id;
    
    public ExpandAnimation(View view, int milisec, int id) {
        this.id = id;
        
        setDuration(milisec);
        
        this.view = view;
        params = (LinearLayout.LayoutParams)view.getLayoutParams();
        
        hideOnEnd = false;
        
        int height = view.getHeight();
        // Height 0 means the view has not been laid out yet, so it is measured with unspecified
        // specs.
        if(height == 0) {
            view.measure(0, 0);
            height = view.getMeasuredHeight();
        }
        
        // Set immediately so the first frame starts from the hidden position rather than the
        // view's current margin.
        params.bottomMargin = -height;
        
        startMargin = -height;
        endMargin = 0;
        
        view.setVisibility(View.VISIBLE);
    }
    
    public int getId() {
        return id;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        
        if(interpolatedTime < 1) {
            // Example: with height 120 at interpolatedTime 0.5, the margin is -120 + (120 * 0.5) =
            // -60.
            params.bottomMargin = startMargin + (int)((endMargin-startMargin)*interpolatedTime);
            view.requestLayout();
        } else {
            // Runs the final step once. hideOnEnd is false here, so the view is not hidden.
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
