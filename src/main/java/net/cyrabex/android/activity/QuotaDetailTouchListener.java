/*
 * Opens the activity's date picker on ACTION_DOWN (action 0). Returning true for every event
 * consumes all touches, so the view's own touch handling never receives them.
 */
package net.cyrabex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class QuotaDetailTouchListener implements View.OnTouchListener {
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                QuotaDetailActivity.showDatePicker(activity);
                break;
            default:
                break;
        }
        return true;
    }

    final QuotaDetailActivity activity;

    QuotaDetailTouchListener(QuotaDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
