/*
 * Waits off the main thread for a status to appear in BaseApplication.selectionItem, then reports
 * it to TeachUsersActivity's handler as a message code.
 */
package net.cyrabex.android.activity;

import net.cyrabex.android.base.BaseApplication;

/**
 * <p>Title: TeachUsersPollingRunnable </p>
 *
 * <p>Description: 刷卡回调轮询控制</p>
 *
 */
final class TeachUsersPollingRunnable implements Runnable {

    private TeachUsersActivity activity;

    TeachUsersPollingRunnable(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Checks every 200 ms until the item exists and its index is no longer -1, and returns
        // early with no message once the activity is destroyed.
        while (null == BaseApplication.selectionItem || BaseApplication.selectionItem.getIndex() == -1) {
            if (activity.destroyed) {
                return;
            }
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int status = BaseApplication.selectionItem.getIndex();

        // Index 0, 1 or 2 becomes code 6 and index 3 becomes code 7; any other index sends
        // nothing.
        if (status == 0 || status == 1 || status == 2) {

            activity.handler.sendEmptyMessage(6);

        } else if (status == 3) {

            activity.handler.sendEmptyMessage(7);
        }
    }
}
