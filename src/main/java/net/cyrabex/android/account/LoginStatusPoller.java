/*
 * Background wait on the update state that reacts only to index 2. It sleeps in 200 ms steps until
 * BaseApplication.selectionItem has an index other than -1, and returns early if the activity is
 * destroyed. For index 2 it replaces any queued message 2 on the activity's handler with one new
 * one; any other index ends the thread without posting.
 */
package net.cyrabex.android.account;

import net.cyrabex.android.base.BaseApplication;

final class LoginStatusPoller implements Runnable {

    final LoginActivity activity;

    LoginStatusPoller(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wait until the update check has produced a state or the activity is gone
        while ((BaseApplication.selectionItem == null)
                || (BaseApplication.selectionItem.getIndex() == -1)) {
            if (this.activity.destroyed) {
                return;
            }
            try {
                Thread.sleep(200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((BaseApplication.selectionItem != null)
                && (BaseApplication.selectionItem.getIndex() == 2)) {
            this.activity.handler.removeMessages(2);
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
