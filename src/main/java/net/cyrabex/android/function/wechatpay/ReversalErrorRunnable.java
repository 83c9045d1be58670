/*
 * Posted by ReversalTask for an error code other than 0000 or for an exception; logs the failure,
 * closes the scan-wait screen and ends the sign flow.
 */
package net.cyrabex.android.function.wechatpay;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ReversalErrorRunnable implements Runnable {
    final ReversalTask task;

    ReversalErrorRunnable(ReversalTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        QfLog.logError("冲正失败");
        task.activity.finish();
        BaseApplication.instance.finishSignFlow();
    }
}
