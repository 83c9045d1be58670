/*
 * Base for reversal-type operations retried on a background thread. execute sets
 * BaseApplication.reversalState to 3 and starts a RetryRunnable, which makes one onSuccess,
 * onError or onTimeout call. By default both failure callbacks fall through to onSuccess.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import net.cyrabex.android.base.BaseApplication;

public abstract class RetryRequest {
    public RetryRequest(Context context, int maxRetries, int type) {
        this.context = context;
        this.maxRetries = maxRetries;
        this.type = type;
    }

    public final void execute() {
        BaseApplication.reversalState = 3;
        new Thread(new RetryRunnable(this)).start();
    }

    public abstract void onSuccess();

    public void onError() {
        onSuccess();
    }

    public void onTimeout() {
        onSuccess();
    }

    int type = 0;
    int maxRetries = 0;
    /**
     * Counts the attempts made so far; RetryRunnable increments it and compares it with
     * maxRetries.
     */
    int attempts = 0;
    Context context;
}
