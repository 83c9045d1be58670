/*
 * Posted by ReversalTask when the response has neither timeout nor error set; logs a failure,
 * closes the scan-wait screen and ends the sign flow.
 */
package net.cyrabex.android.function.wechatpay;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ReversalFailRunnable implements Runnable {
    final ReversalTask task;

    ReversalFailRunnable(ReversalTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        QfLog.logError("冲正失败");
        task.activity.finish();
        BaseApplication.instance.finishSignFlow();
    }
}
