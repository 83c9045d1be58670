/*
 * Holds one process-wide Volley queue behind a lazily created singleton. init must run before
 * addToQueue or cancelAll do anything: until then the queue is null, requests are tagged but
 * silently dropped, and cancellation does nothing. Each ApiRequest is tagged with its own request
 * tag, which is what TimeoutTask later passes to cancelAll.
 */
package net.cyrabex.android.engine.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import net.cyrabex.android.util.QfLog;

public final class RequestManager {

    private static RequestManager instance;
    private RequestQueue requestQueue;

    private RequestManager() {

    }

    /**
     * 获得RequestManager实例
     * 
     * @return RequestManager实例
     **/
    public static synchronized RequestManager getInstance() {

        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 添加到请求队列
     * 
     * @param request
     *            添加的请求
     * @param tag
     *            标签
     */
    private <T> void addToQueue(Request<T> request, String tag) {

        // Untagged requests share the tag "VolleyPatterns", so cancelAll with that tag cancels all
        // of them at once.
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);

        if (requestQueue != null) {
            QfLog.logDebug("Volley : 将请求加入到队列中,tag = " + request.getTag()
                    .toString());
            requestQueue.add(request);
        }
    }

    /**
     * 初始化
     * 
     * @param context
     *            上下文
     */
    public final void init(Context context) {

        // Only the first call creates the queue; contexts passed later are ignored.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    /**
     * 添加到请求队列
     * 
     * @param request
     *            添加的请求
     */
    public final <T> void addToQueue(Request<T> request) {

        if (request instanceof ApiRequest) {
            addToQueue(request, ((ApiRequest) request).getRequestTag());
        } else {
            addToQueue(request, "");
        }
    }

    /**
     * 取消请求
     * 
     * @param tag
     *            标签
     */
    public final void cancelAll(Object tag) {

        if (requestQueue != null) {
            // tag must not be null, since toString is called for the log line.
            QfLog.logDebug("Volley : 从请求队列中取消请求 ,tag = " + tag.toString());
            requestQueue.cancelAll(tag);
        }
    }

    public final RequestQueue getRequestQueue() {

        return requestQueue != null
                ? requestQueue
                : null;
    }
}
