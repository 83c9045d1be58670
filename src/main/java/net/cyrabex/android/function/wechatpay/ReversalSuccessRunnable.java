/*
 * Posted by ReversalTask when the error flag is set and respCode is 0000; logs success, closes the
 * scan-wait screen and ends the sign flow.
 */
package net.cyrabex.android.function.wechatpay;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ReversalSuccessRunnable implements Runnable {
    final ReversalTask task;

    ReversalSuccessRunnable(ReversalTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        QfLog.logError("冲正成功");
        task.activity.finish();
        BaseApplication.instance.finishSignFlow();
    }
}
