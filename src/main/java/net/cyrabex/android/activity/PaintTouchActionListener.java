/*
 * Touch handler that checks the signature when the finger lifts. If signView has no points, it
 * shows the new_sign_tip toast; otherwise the result of checkSignature chooses the reply. Every
 * event returns true, so the view consumes the whole gesture.
 */
package net.cyrabex.android.activity;

import android.view.MotionEvent;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

final class PaintTouchActionListener implements View.OnTouchListener {
    final PaintActivity activity;

    PaintTouchActionListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction()) {
            default:
                return true;
            case MotionEvent.ACTION_UP:
                if(activity.signView.getPointCount() == 0) {
                    Toaster.showShortToast(activity, activity.getResources().getString(R.string.new_sign_tip));
                    break;
                }
                // Result 3 shows a too-simple toast, 2 opens managed dialog 1, and 1 or less saves
                // through startSaveSign; any value above 3 does nothing.
                int result = activity.signView.checkSignature();
                if(result == 3)
                    Toaster.showLongToast(activity, activity.getString(R.string.sign_too_simple));
                else
                if(result == 2)
                    activity.showDialog(1);
                else
                if(result <= 1)
                    PaintActivity.startSaveSign(activity);
                break;
        }
        return true;
    }
}
