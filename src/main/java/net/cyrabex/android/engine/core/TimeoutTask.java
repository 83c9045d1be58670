/*
 * Runs on its own thread, started by RequestCallback.sendWithTimeout. It sleeps; then, if no
 * result was sent and the callback has a tag, it cancels the queued request by that tag and
 * reports a timeout error through the callback.
 */
package net.cyrabex.android.engine.core;

import com.android.volley.VolleyError;

import net.cyrabex.android.base.StoragePaths;

final class TimeoutTask implements Runnable {

    final RequestCallback callback;
    final int timeout; // 超时时间

    TimeoutTask(RequestCallback callback, int timeout) {
        this.callback = callback;
        this.timeout = timeout;
    }

    @Override
    public final void run() {

        try {
            // -1 waits maxRetries seconds, the same span as ApiRequest's Volley timeout; any other
            // value is slept as milliseconds.
            if (timeout == -1) {
                // 未设置超时时间，使用系统默认超时时间
                Thread.sleep(StoragePaths.maxRetries
                        * 1000);
            } else {
                Thread.sleep(timeout);
            }

            /**
             * 返回请求超时
             */
            if (!callback.finished && callback.requestTag != null
                    && !callback.requestTag.equals("")) {
                RequestManager.getInstance().cancelAll(
                        callback.requestTag);
                callback.onErrorResponse(new VolleyError("请求超时！"));
            }
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
    }
}
