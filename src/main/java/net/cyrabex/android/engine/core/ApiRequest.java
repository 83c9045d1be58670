/*
 * Builds a Volley string request that also starts the caller's timeout timer and sends the shared
 * session cookie. The constructor fixes the final URL, with a query string for GET. When the
 * listener is a RequestCallback, the constructor passes it that URL and the request tag, so the
 * timeout counts from construction rather than from queueing. Volley then reads getUrl, getHeaders
 * and, for other methods, getParams. A 200 reply's Set-Cookie is stored in BaseApplication for
 * later getHeaders calls.
 */
package net.cyrabex.android.engine.core;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;

public final class ApiRequest extends StringRequest {

    private static final int defaultTimeout = StoragePaths.maxRetries; // 请求超时时间
    private String url;
    private Map<String, Object> params;
    private int method;
    private Listener<String> listener;
    private ErrorListener errorListener;
    /**
     * Set at creation and joined to url in getRequestTag, so two requests to one URL get different
     * tags unless they are created in the same millisecond.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Stays -1, the default wait in TimeoutTask, unless the caller passes a timeout other than
     * defaultTimeout; TimeoutTask sleeps such a value as milliseconds.
     */
    private int retryCount = -1;

    public ApiRequest(int method, Map<String, Object> params, String url,
            Listener<String> listener, ErrorListener errorListener) {
        this(method, params, url, listener, errorListener, defaultTimeout);
    }

    public ApiRequest(int method, Map<String, Object> params, String url,
            Listener<String> listener, ErrorListener errorListener,
            int timeout) {
        super(method, url, listener, errorListener);

        if (timeout != defaultTimeout) {
            // 仅当timeout不等于默认值时才更新retryCount
            retryCount = timeout;
        }

        this.method = method;
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;

        if (method == Request.Method.GET) {
            try {
                // Keys are appended as given, values go through String.valueOf and UTF-8 URL
                // encoding, and the trailing '&' is removed: url "/pay" with {a=1, b="x y"} gives
                // "/pay?a=1&b=x+y", in the map's iteration order.
                StringBuilder encodedParams = new StringBuilder();
                encodedParams.append(url);
                if (params != null && !params.isEmpty()) {
                    encodedParams.append('?');
                    for (Entry<String, Object> entry : params.entrySet())
                    {
                        encodedParams.append(entry.getKey()).append('=');
                        encodedParams.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        encodedParams.append('&');
                    }
                    encodedParams.deleteCharAt(encodedParams.length() - 1);
                }
                this.url = encodedParams.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.url = url;
        } 

        // The tag is the same one RequestManager later uses as the queue tag, which lets
        // TimeoutTask cancel this request.
        if (listener != null && listener instanceof RequestCallback) {
            ((RequestCallback) listener).setRequestUrl(this.url);
            ((RequestCallback) listener).sendWithTimeout(getRequestTag(), retryCount);
        }

        // Volley's own timeout is defaultTimeout seconds, with one retry and a backoff multiplier
        // of 1; replies are not cached.
        this.setRetryPolicy(new DefaultRetryPolicy(defaultTimeout * 1000, 1, 1.0f));
        this.setShouldCache(false);
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response) {

        Response<String> ret = null;

        // Any other status becomes an error response, which wraps the NetworkResponse only when an
        // error listener is set.
        if (response.statusCode == 200) {
            // Replaces the shared session cookie that getHeaders() sends with every later request.
            if (response.headers.containsKey("Set-Cookie")) {
                // 保存服务器返回的cookie
                BaseApplication.instance.cookie = response.headers.get("Set-Cookie");
            }

            if(this.listener != null) {
                // parse string
                ret = super.parseNetworkResponse(response);
            } else {
                ret = super.parseNetworkResponse(null);
            }
        } else {

            // 失败状态
            if (this.errorListener != null) {
                ret = Response.error(new VolleyError(response));
            } else {
                ret = Response.error(new VolleyError());
            }
        }

        return ret;
    }

    @Override
    protected final void deliverResponse(String t) {

        super.deliverResponse(t);
    }

    @Override
    public final String getUrl() {

        return url;
    }

    @Override
    public final Map<String, String> getHeaders() {

        StringBuilder builder = new StringBuilder("QPOS/");
        builder.append(BaseApplication.dataEngine.getAppVersion());
        builder.append(" Android/");
        builder.append(BaseApplication.dataEngine.getOsVersion());
        builder.append(" HttpClient/4.2.2");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", BaseApplication.instance.cookie);
        headers.put("User-Agent", builder.toString());

        return headers;
    }

    @Override
    protected final Map<String, String> getParams() {

        Map<String, String> ps = new HashMap<String, String>();

        // Supplies the form body for non-GET methods; each value is sent as its toString, and
        // every pair is debug-logged.
        for (Entry<String, Object> entry : params.entrySet()) {

            ps.put(entry.getKey(), entry.getValue().toString());

            QfLog.logDebug("post请求参数 ==>" + entry.getKey() + " = "
                        + entry.getValue().toString());
        }

        return ps;
    }

    /**
     * 生成请求的唯一标识 
     */
    public final String getRequestTag() {

        return url + "_" + startTime;
    }
}
