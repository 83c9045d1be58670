/*
 * Reschedules the banner rotation on AppMainActivity when a finger lifts from the view, and
 * cancels queued message 14 on the activity's handler while the finger moves.
 */
package net.cyrabex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class AppMainTouchListener implements android.view.View.OnTouchListener
{
    final AppMainActivity activity;

    AppMainTouchListener(AppMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction())
        {
        // Values 1 and 2 are MotionEvent.ACTION_UP and ACTION_MOVE.
        case 1:
            activity.scheduleBannerRotation();
            break;

        case 2:
            activity.handler.removeMessages(14);
            break;

        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
