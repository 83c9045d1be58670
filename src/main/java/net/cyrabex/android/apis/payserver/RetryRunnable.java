/*
 * Repeats a cancel-reversal or reversal request on the current thread until it succeeds, fails for
 * good or runs out of attempts. It then reports the outcome through one RetryRequest callback.
 * Only timeouts and response code "1101" are retried.
 */
package net.cyrabex.android.apis.payserver;

import android.os.Looper;

import java.util.HashMap;

final class RetryRunnable implements Runnable {

    final RetryRequest retryRequest;

    RetryRunnable(RetryRequest retryRequest) {
        this.retryRequest = retryRequest;
    }

    public final void run() {
        HashMap<String, Object> params;

        try {
            // prepare lets callbacks on this thread create Handlers. It is called once, before the
            // loop, because a second call on the same thread throws.
            Looper.prepare();
            while (true) {
                retryRequest.attempts++;

                params = new HashMap<String, Object>();

                // Type 6 sends a cancel reversal, and types 1 and 14 send a reversal. Any other
                // type leaves the map empty, so unboxing "timeout" throws a NullPointerException,
                // which is caught below with no callback.
                if (retryRequest.type == 6) {
                    params = new CancelReversalRequest(retryRequest.context).parseCancelReversalResult();
                } else if (retryRequest.type == 1 || retryRequest.type == 14) {
                    params = new ReversalRequest(retryRequest.context).parseReversalResult();
                }

                if ((Boolean)params.get("timeout")) {
                    // With maxRetries 3, attempts 1 and 2 retry and attempt 3 reports, so at most
                    // maxRetries attempts are made. A maxRetries of 0 or 1 still allows one
                    // attempt.
                    if (retryRequest.attempts + 1 <= retryRequest.maxRetries) {
                        continue;
                    } else {
                        retryRequest.onTimeout();
                    }
                } else {
                    if ((Boolean)params.get("error")) {
                        // Only response code "1101" is retried; any other error is reported at
                        // once through onError.
                        if (params.get("respCode") != null &&
                                params.get("respCode").equals("1101")) {

                            if (retryRequest.attempts + 1 <= retryRequest.maxRetries) {
                                continue;
                            } else {
                                retryRequest.onError();
                            }
                        } else {
                            retryRequest.onError();
                        }
                    } else {
                        retryRequest.onSuccess();
                    }
                }
                // Every path that reaches a callback leaves the loop here, so exactly one callback
                // runs.
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
