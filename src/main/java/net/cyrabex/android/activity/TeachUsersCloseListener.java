/*
 * Finishes TeachUsersActivity whenever the view it is set on is clicked, acting the same as
 * TeachUsersCloseClickListener.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: TeachUsersCloseListener </p>
 *
 * <p>Description: 关闭按钮监听</p>
 *
 */
final class TeachUsersCloseListener implements View.OnClickListener {

    private TeachUsersActivity activity;

    TeachUsersCloseListener(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
