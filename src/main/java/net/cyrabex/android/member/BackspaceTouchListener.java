/*
 * Shares keyPressed with KeyRepeatTask. A press sets the flag, vibrates, posts message 9 for the
 * first deletion and starts the repeat. Release or cancel clears the flag, which ends the repeat
 * loop.
 */
package net.cyrabex.android.member;

import android.view.MotionEvent;
import android.view.View;

/**
 * 退格键：按下删一个字，按住不放时由 KeyRepeatTask 连续删除，抬起停止。
 */
final class BackspaceTouchListener implements View.OnTouchListener {
    private final MembersManageActivity2 activity;

    BackspaceTouchListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.keyPressed = true;
                MembersManageActivity2.vibrate(activity);
                activity.mainHandler.sendEmptyMessage(9);
                MembersManageActivity2.startKeyRepeat(activity);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.keyPressed = false;
                return true;
            default:
                // Returning true for every action keeps the rest of the gesture coming, including
                // the UP that stops repeating.
                return true;
        }
    }
}
