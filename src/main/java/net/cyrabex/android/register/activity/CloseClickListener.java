/*
 * Click handler that finishes the activity it was built with, so tapping the close button on the
 * registration page dismisses that page.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/*******************************************************************************
 * 
 * 点击窗口上的差号，触发关闭事件
 * 
 ******************************************************************************/
final class CloseClickListener implements View.OnClickListener {
    
    /**
     * Set once at construction; RegisterWebActivity passes itself.
     */
    private final RegisterWebActivity activity;
    
    CloseClickListener(RegisterWebActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
