/*
 * Receives a request's outcome and forwards at most one result message to the Handler. onResponse
 * parses the JSON reply into a Bundle, onErrorResponse builds an error Bundle, and TimeoutTask
 * calls onErrorResponse after its wait; dispatchResult lets only the first of these through.
 * Message.what is 1 for a parsed reply and 5 otherwise, which ResultHandler splits into its
 * callbacks. ApiRequest calls setRequestUrl and sendWithTimeout, which supply the logged URL and
 * start the timeout.
 */
package net.cyrabex.android.engine.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.cyrabex.android.util.QfLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCallback implements Response.ErrorListener, Response.Listener {

    protected Handler handler;
    protected Bundle result;
    /**
     * Set once by dispatchResult; TimeoutTask reads it to skip the timeout after a result was
     * sent.
     */
    boolean finished = false;
    /**
     * The same string ApiRequest gets as its queue tag from RequestManager, so TimeoutTask can
     * cancel the request through it.
     */
    String requestTag;
    private String requestUrl;

    /**
     * 将返回结果发送给调用线程的handler
     * 
     * @param bundle
     *            要分发的bundle
     */
    private void dispatchResult(Bundle bundle) {

        // Checked and set under the lock so that a reply and the timeout thread cannot both send a
        // message.
        synchronized (this) {
            if (finished) {
                // 结果已经分发过
                return;
            }

            finished = true;
        }
        Message msg = handler.obtainMessage();

        // json_return 1 from a parsed reply gives what 1; -1 from a failed parse and 5 from errors
        // or timeouts give what 5.
        if (bundle.getInt("json_return") == 1) {
            msg.what = 1;
        } else {
            msg.what = 5;
        }

        msg.setData(bundle);

        handler.sendMessage(msg);
    }

    /**
     * 解析json结果
     * 
     * @param jsonStr
     *            要解析的json
     * @return bundle 解析结果
     */
    private Bundle parseResponse(String jsonStr) {

        result = new Bundle();

        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString throws when respcd or resperr is absent, and the catch then sets
                // json_return to -1.
                String respCode = jsonObject.getString("respcd");
                String respErrMsg = jsonObject.getString("resperr");

                result.putString("respCode", respCode);
                result.putString("resperr", respErrMsg);

                if (respCode != null && respCode.equals("0000")) {
                    // 返回成功
                    if (jsonObject.has("data")) {
                        String jsonData = jsonObject.getString("data");
                        // If a subclass throws here, json_return becomes -1 and the message goes
                        // out as what 5, although respCode is already in the bundle.
                        onDataParsed(jsonData);
                    }
                } else {
                    // 返回失败
                    result.putInt("json_return", 1);
                }

                // json_return is 1 whatever respCode is, so ResultHandler judges success from
                // respCode.
                result.putInt("json_return", 1);
            } catch (Exception e) {
                QfLog.logException(e);
                result.putInt("json_return", -1);
            }
        } else {
            result.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }

        QfLog.logInfo("返回的bundler" + result.toString());

        return result;
    }

    /**
     * 供外部解析JSON用
     * 
     * @param jsonStr
     *            要解析的json
     * @return bundle 解析结果
     */
    protected Bundle parseJson(String jsonStr) {

        return parseResponse(jsonStr);
    }

    /**
     * JSON数据解析完成，这里给子类提供，以做解析出的JSON字符串中的数据(data部分)
     * 
     * @param jsonStr
     *            要解析的json
     * 
     * @throws JSONException
     *             解析异常
     */
    protected void onDataParsed(String jsonStr) throws JSONException {

    }

    public RequestCallback(Handler handler) {

        this.handler = handler;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        if (handler != null) {

            if (error != null) {
                QfLog.logDebug("*********************************");
                QfLog.logDebug("***请求的url==>" + requestUrl);
                QfLog.logDebug("*********************************");
                QfLog.logDebug("***网络请求返回：error==>" + error.getMessage());
                QfLog.logDebug("*********************************");        
            }

            Bundle error_bundel = new Bundle();
            error_bundel.putInt("json_return", 5);
            dispatchResult(error_bundel);
        }
    }

    @Override
    public final void onResponse(Object response) {

        String jsonStr = (String)response;

        if (handler != null) {

            QfLog.logDebug("*********************************");
            QfLog.logDebug("***请求的url==>" + requestUrl);
            QfLog.logDebug("*********************************");
            QfLog.logDebug("***网络请求返回的jsonStr==>" + jsonStr);
            QfLog.logDebug("*********************************");

            Bundle bundle = null;

            bundle = parseJson(jsonStr);
            dispatchResult(bundle);
        }

    }

    public final void setRequestUrl(String url) {

        requestUrl = url;
    }

    public final void sendWithTimeout(String tag, int timeout) {

        this.requestTag = tag;

        // requestTag is stored before this fallback, so an empty tag keeps requestTag empty and
        // TimeoutTask then only sleeps; the fallback just names the thread.
        if (tag == null || tag.equals("")) {
            tag = "" + System.currentTimeMillis();
        }

        new Thread(new TimeoutTask(this, timeout), tag).start();
    }
}
