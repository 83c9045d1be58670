/*
 * Closes the teaching screen: any click on the view this listener is attached to finishes
 * TeachUsersActivity.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: TeachUsersCloseClickListener </p>
 *
 * <p>Description: 关闭按钮监听</p>
 *
 */
final class TeachUsersCloseClickListener implements View.OnClickListener {

    private TeachUsersActivity activity;

    TeachUsersCloseClickListener(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
