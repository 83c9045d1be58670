/*
 * Runs one ping to a fixed public host in a child process and reports the result to the PayRequest
 * that started it. pingOk becomes true only for exit code 0 within 3 seconds. pingDone is set in
 * finally on every path, so sendAndWait's wait loop can end before its own 3-second limit.
 */
package net.cyrabex.android.apis.payserver;

import net.cyrabex.android.util.QfLog;

final class PingTask implements Runnable {
    public PingTask(PayRequest payRequest) {
        this.payRequest = payRequest;
    }

    public final void run() {
        QfLog.logError("PING 百度");
        Runtime runtime = Runtime.getRuntime();
        Process p = null;
        try {
            long ts = System.currentTimeMillis();
            p = runtime.exec("ping -c 1 www.baidu.com");
            // waitFor blocks this task's thread, not the caller. A failed exec or an interrupt
            // skips the success check, so pingOk stays false.
            int ret = p.waitFor();
            if (ret == 0
                    && System.currentTimeMillis() - ts < 3 * 1000) {
                payRequest.pingOk = true;
            }
        } catch (Exception e) {

        } finally {
            if (p != null) {
                p.destroy();
            }
            payRequest.pingDone = true;
        }
    }

    final PayRequest payRequest;
}
