package net.cyrabex.android.function.preauthorization;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.apis.payserver.PreAuthCompleteRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

/**
 * Sends the completion request on a worker thread. It then posts 3 (done) or 2 (error or timeout)
 * to the host's handler.
 */
final class PreAuthProcessTask implements Runnable {
    private final PreAuthorizationCompleteProcessActivity hostActivity;

    PreAuthProcessTask(PreAuthorizationCompleteProcessActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void run() {
        // Only one task may run the request; later ones return here
        synchronized (PreAuthorizationCompleteProcessActivity.lock) {
            QfLog.logInfo("start");
            if (AppConfig.onlineTimeout != 1) {
                QfLog.logInfo("return");
                return;
            }
            AppConfig.onlineTimeout = 2;
            QfLog.logInfo("end");
        }

        try {
            // Gives this worker thread a Looper, which Android requires before a Handler is
            // created on it.
            Looper.prepare();
            Message msg = Message.obtain();
            // These flags are set before the request and are not reset here on any outcome.
            AppConfig.preAuthListChanged = true;
            BaseApplication.tradeLocked = true;
            BaseApplication.tradeStarted = true;
            PreAuthCompleteRequest request = new PreAuthCompleteRequest(hostActivity);
            hostActivity.resultMap = request.parsePreAuthCompleteResponse();
            // The result map must contain Boolean "timeout" and "error" entries; otherwise the
            // cast or unboxing throws and falls into the catch.
            if (!((Boolean)hostActivity.resultMap.get("timeout"))) {
                if (!((Boolean)hostActivity.resultMap.get("error"))) {
                    msg.what = 3;
                    hostActivity.handler.sendMessage(msg);
                }
                else {
                    msg.what = 2;
                    hostActivity.handler.sendMessage(msg);
                }
            }
            else {
                // A timeout marks the result as unknown and then reports code 2 just like an error.
                hostActivity.unknownResult = true;
                msg.what = 2;
                hostActivity.handler.sendMessage(msg);
            }
        }
        catch (Exception ex) {
            // Exceptions are printed and then reported to the host handler as code 2 with the
            // result unknown, since resultMap may not be set.
            ex.printStackTrace();
            hostActivity.unknownResult = true;
            Message errorMsg = Message.obtain();
            errorMsg.what = 2;
            hostActivity.handler.sendMessage(errorMsg);
        }
    }
}
