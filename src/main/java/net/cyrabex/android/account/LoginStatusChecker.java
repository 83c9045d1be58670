/*
 * Runs on a background thread, checking BaseApplication.selectionItem every 200 ms until it exists
 * with an index other than -1. It returns early once the activity is flagged destroyed. It then
 * maps the index to a handler message: 0 or 1 post 6; 2 removes any queued 2 and posts one new 2;
 * 3 posts 7; other indices post nothing.
 */
package net.cyrabex.android.account;

import net.cyrabex.android.base.BaseApplication;

final class LoginStatusChecker implements Runnable {
    final LoginActivity activity;

    LoginStatusChecker(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while ((BaseApplication.selectionItem == null)
                || (BaseApplication.selectionItem.getIndex() == -1)) {
            if (this.activity.destroyed) {
                return;
            }
            try {
                // An interrupted sleep is only printed, and polling continues.
                Thread.sleep(200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (BaseApplication.selectionItem.getIndex()) {
        case 0:
        case 1:
            this.activity.handler.sendEmptyMessage(6);
            break;
        case 2:
            this.activity.handler.removeMessages(2);
            this.activity.handler.sendEmptyMessage(2);
            break;
        case 3:
            this.activity.handler.sendEmptyMessage(7);
            break;
        default:
            break;
        }
    }
}
