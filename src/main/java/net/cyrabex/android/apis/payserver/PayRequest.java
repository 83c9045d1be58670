/*
 * Base class for requests to the pay server. Its constructor fills params with device, user,
 * location and network fields shared by every request. Subclass constructors add the business
 * fields, set requestData "url" and "data", and choose requestMode. sendAndWait then starts a
 * RequestThread that runs HttpEngine.request and checks the volatile finished flag every 200 ms.
 * It stops on finished, on the timeout, or on a failed network ping. Subclasses parse the returned
 * string into the public result fields. finished, response, pingDone and pingOk are shared with
 * RequestThread and PingTask. sendAndWait never resets finished, pingDone or pingOk.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.engine.HttpEngine;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest {

    /**
     * These public result fields are filled by the subclass parse methods from the server reply.
     */
    public String txAmount;
    public String merchantName;
    public String userId;
    public String sysSerial;
    public String clientSerial;
    public String businessCode;
    public String respBusiCode;
    /**
     * Passed unchanged to HttpEngine.request together with requestData.
     */
    public int requestMode;
    public String userCode;
    public String cardNo;
    public String txDateTime;
    public String cardExpire;
    public String cardSequence;
    public String cardPin;
    public String macValue;
    /**
     * The request body, built up across the base and subclass constructors and turned into text
     * once, into requestData "data".
     */
    public JSONObject params = new JSONObject();
    public String terminalId;
    public String channelUserName;
    public String authId;
    public String respCode;
    public String respMessage;
    /**
     * When true, sendAndWait runs at most one network ping after 8 seconds without a reply.
     */
    public boolean pingOnSlow;
    public Handler handler;
    public String issuerBank;
    public String channelSerial;
    /**
     * Overwritten by each subclass parse method with the sendAndWait result.
     */
    public String responseText = "{}";

    /**
     * Set to true by RequestThread when the engine returns or throws. Each wait loop in
     * sendAndWait polls it.
     */
    volatile Boolean finished = false;
    /**
     * Holds "timeout" until RequestThread stores a non-null engine result.
     */
    volatile String response;
    /**
     * Holds the "url" and "data" keys that RequestThread passes to the engine.
     */
    public HashMap<String, String> requestData = new HashMap<String, String>();
    HttpEngine engine = new HttpEngine();
    /**
     * pingDone and pingOk are written by PingTask; pingOk also gates notifyHandler.
     */
    volatile Boolean pingDone = false;
    volatile Boolean pingOk = false;

    //////////////////////// public static ////////////////////////

    public static String currencyCode = "156";

    public PayRequest(Context context) {

        // populate common fields
        try {

            params.put("userid", BaseApplication.dataEngine.getUserId());
            params.put("terminalid", BaseApplication.dataEngine.getTerminalId());
            params.put("psamid", BaseApplication.dataEngine.getString(
                    "pid", "0"));
            params.put("phonemodel", BaseApplication.dataEngine.getPhoneModel());
            params.put("appver", BaseApplication.dataEngine.getAppVersion());
            params.put("os", "android");
            params.put("osver", BaseApplication.dataEngine.getOsVersion());
            params.put("appid", BaseApplication.dataEngine.getAppId());
            params.put("udid", BaseApplication.dataEngine.getUdid());
            params.put("trackfmt", "01");
            // When there is no operator id, "0" is sent as opuid.
            params.put("opuid", (BaseApplication.instance.userSession
                    .getOperatorId() == null) ? "0" : BaseApplication.instance.userSession.getOperatorId());
            params.put("cardpinfmt", "01");
            params.put("txcurrcd", currencyCode);
            params.put("lnglat", BaseApplication.getLocationArray());
            params.put("udid", BaseApplication.dataEngine.getUdid());
            params.put("network", Utils.getNetworkType(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * wait for the server to return something
     * 
     * @param request_type  request type passed to the engine
     * @param timeout       timeout in seconds
     * @return server's response in String, or "timeout"
     */
    public final String sendAndWait(int request_type, int timeout) {
        // Resetting this to "timeout" means a request that never finishes returns that value,
        // which isResponseValid rejects.
        response = "timeout";
        long startMillis = System.currentTimeMillis();

        RequestThread requestThread = new RequestThread(this, request_type);
        requestThread.start();

        while (!finished) {
            // The timeout is in seconds: 15 gives a limit of 15000 ms from the start.
            if (System.currentTimeMillis() - startMillis < timeout * 1000) {
                // With timeout 15 and pingOnSlow set, the ping starts about 8 s in, waits at most
                // 3 s, and if it succeeds waiting goes on until 15 s.
                if (pingOnSlow &&
                        System.currentTimeMillis() - startMillis >= 8 * 1000) {
                    QfLog.logError("超过6秒");
                    new Thread(new PingTask(this)).start();
                    long waitStart = System.currentTimeMillis();
                    // The wait polls every 200 ms and gives up after 3 s, leaving pingOk false if
                    // PingTask has not reported.
                    while (!pingDone) {
                        long now = System.currentTimeMillis();
                        if (now - waitStart < 3 * 1000) {
                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            QfLog.logError("ping超时");
                            break;
                        }
                    }
                    QfLog.logError("ping结果:" + pingOk);
                    // On a failed or unfinished ping, the request is aborted unless it has already
                    // finished. The current response is returned, and it is "timeout" unless
                    // RequestThread has already stored a result.
                    if (!pingOk) {
                        if (!finished) {
                            engine.abort();
                            String uidString = BaseApplication.dataEngine.getUserId();
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("network", Utils
                                    .getNetworkType(BaseApplication.instance));
                            if (uidString != null && !uidString.equals("")) {
                                param.put("userId", uidString);
                            }
                        }
                        return response;
                    } else {
                        if (finished) {
                            return response;
                        } else {
                            // Clearing the flag stops the ping from running again; the loop then
                            // waits for the normal timeout.
                            pingOnSlow = false;
                            // continue to wait
                        }
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When the overall time runs out, the engine is aborted and the current response
                // is returned.
                engine.abort();
                return response;
            }
        }
        return response;
    }

    /**
     * Adds "?u=" to the URL, then the unit, the minValue and the session user id, skipping empty
     * parts. With unit "A", minValue "7" and user "u1" this gives "?u=A-7-u1"; with only unit "A"
     * it gives "?u=A-". If all three are empty the URL is left unchanged. It must run after "url"
     * is set and has no effect when articleInfo is null.
     */
    public final void appendUserParams() {
        if (requestData != null && requestData.get("url") != null && BaseApplication.articleInfo != null) {
            String url = this.requestData.get("url") + "?u=";
            boolean isFirst = false;

            ArticleInfo tradeInfo = BaseApplication.articleInfo;
            if (tradeInfo.getUnit() != null && !tradeInfo.getUnit().equals("")) {
                url += tradeInfo.getUnit() + "-";
                isFirst = true;
            }
            if (tradeInfo.getMinValue() != null && !tradeInfo.getMinValue().equals("")) {
                url += tradeInfo.getMinValue() + "-";
                isFirst = true;
            }
            if (BaseApplication.instance.userSession.getUserId() != null &&
                    !BaseApplication.instance.userSession.getUserId().equals("")) {
                url += BaseApplication.instance.userSession.getUserId();
                isFirst = true;
            }

            if (isFirst)
                this.requestData.put("url", url);
        }
    }

    /**
     * A response counts as valid when it is non-null and not "timeout" in any letter case. Its
     * content is not checked, so a malformed body fails later in the JSON parse and leaves error
     * true.
     */
    public static boolean isResponseValid(String response) {
        if (response != null && !response.equalsIgnoreCase("timeout"))
            return true;

        return false;
    }

    /**
     * The message is sent only when a ping succeeded during sendAndWait and a handler was given.
     */
    protected final void notifyHandler() {
        if (pingOk && handler != null) {
            QfLog.logError("sendEmptyMessage");
            handler.sendEmptyMessage(20);
        }
    }
}
