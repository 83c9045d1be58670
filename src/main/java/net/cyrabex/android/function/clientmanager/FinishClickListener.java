/*
 * Closes the client detail screen when its view is clicked, by calling finish on the activity
 * passed to the constructor.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

/**
 * 关闭页面
 * 
 */
final class FinishClickListener implements View.OnClickListener {

    final ClientDetailActivity activity;

    FinishClickListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
