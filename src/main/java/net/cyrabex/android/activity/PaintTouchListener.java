/*
 * Touch handler that clears PaintActivity's signView when a touch is released. All events return
 * true, so down and move events are consumed without any effect.
 */
package net.cyrabex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class PaintTouchListener implements View.OnTouchListener {
    final PaintActivity activity;

    PaintTouchListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction()) {
            default:
                return true;
            case MotionEvent.ACTION_UP:
                activity.signView.clear();
                break;
        }
        return true;
    }
}
