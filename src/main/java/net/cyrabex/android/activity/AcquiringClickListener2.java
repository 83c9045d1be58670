/*
 * Click listener that asks the parent QfMainActivity to start a swipe operation, passing the
 * AcquiringActivity's uiHandler and the code 6.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class AcquiringClickListener2 implements
        android.view.View.OnClickListener {
    final AcquiringActivity activity;

    AcquiringClickListener2(AcquiringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((QfMainActivity) activity.getParent()).startSwipeOperate(activity.uiHandler, 6);
    }
}
