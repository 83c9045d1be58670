/*
 * Shares one request lifecycle among the trade classes. The context constructor seeds params with
 * device, user, location and network fields. A subclass constructor then adds its own fields,
 * fills the "url" and "data" entries of requestParams and sets status to 1, and its submit method
 * blocks in waitForResponse or waitForRequest. Both wait methods start a worker thread on this
 * object, poll the volatile finished flag every 200 ms and return the result field, which starts
 * as "timeout".
 */
package net.cyrabex.android.model.trade;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import net.cyrabex.android.engine.LMHttpEngine;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.StatisticsUtil;
import net.cyrabex.android.util.Logger;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all trade requests. Subclass constructors fill params and requestParams, then a
 * submit method blocks in waitForResponse. It extends BaseActivity but is never attached, so
 * network type and statistics use the application context.
 */
public class BaseTrade extends BaseActivity {

    public static String currencyCode = "156"; //人民币
    public String cardType;
    /**
     * Subclass constructors set this to 1 once the request is built; a JSONException during
     * building leaves the default 0.
     */
    public int status;
    /**
     * Volatile because the polling loops read it while another thread may write it; neither wait
     * method resets it to false.
     */
    volatile Boolean finished;
    LMHttpEngine httpEngine;
    public Handler handler;
    /**
     * When true, waitForResponse checks the network once with a PingTask after 8 s of waiting; the
     * flag is cleared after a good ping, so at most one ping runs per call.
     */
    public boolean slowNetwork;
    /**
     * Both start false; pingSuccess decides whether waitForResponse abandons the request and
     * whether sendPingMessage posts anything.
     */
    volatile Boolean pingFinished;
    volatile Boolean pingSuccess;
    /**
     * Serialised into requestParams "data" with toString, so every field must be put before that
     * call; later puts do not reach the request.
     */
    public JSONObject params = new JSONObject();
    public HashMap requestParams;
    public String response;
    /**
     * Reset to "timeout" at the start of each wait method and returned at its end.
     */
    String result;
    public String responseBusinessCode;
    public String amount;
    public String userId;
    public String issuerBank;
    public String merchantName;
    public String channelUserName;
    public String systemSerial;
    public String clientSerial;
    public String businessCode;
    public String channelSerial;
    public String cardExpire;
    public String txDateTime;
    public String responseCode;
    public String pendingCode;
    public String pendingMessage;
    public String pendingStatus;
    public String pendingSerial;
    public String terminalId;
    public String authId;
    public String userCode;

    /**
     * Leaves params empty; only the Context constructor adds the shared request fields.
     */
    public BaseTrade() {
        finished = Boolean.valueOf(false);
        requestParams = new HashMap();
        response = "{}";
        httpEngine = new LMHttpEngine();
        pingFinished = Boolean.valueOf(false);
        pingSuccess = Boolean.valueOf(false);
    }

    public BaseTrade(Context context) {
        finished = Boolean.valueOf(false);
        requestParams = new HashMap();
        response = "{}";
        httpEngine = new LMHttpEngine();
        pingFinished = Boolean.valueOf(false);
        pingSuccess = Boolean.valueOf(false);
        try {
            // One put chain: a JSONException stops it, keeping the fields already put and skipping
            // the rest. opuid falls back to "0" when no operator id is set, and the network type
            // comes from the given context.
            params.put("userid", BaseApplication.dataEngine.getUserId())
                    .put("terminalid", BaseApplication.dataEngine.getTerminalId())
                    .put("psamid", BaseApplication.dataEngine.getPsamId())
                    .put("phonemodel", BaseApplication.dataEngine.getPhoneModel())
                    .put("appver", BaseApplication.dataEngine.getAppVersion())
                    .put("os", "android")
                    .put("osver", BaseApplication.dataEngine.getOsVersion())
                    .put("appid", BaseApplication.dataEngine.getAppId())
                    .put("udid", BaseApplication.dataEngine.getUdid())
                    .put("trackfmt", "01")
                    .put("opuid", BaseApplication.instance.clientModel.getOperatorId() == null ? "0" : BaseApplication.instance.clientModel.getOperatorId())
                    .put("cardpinfmt", "01")
                    .put("txcurrcd", currencyCode)
                    .put("lnglat", BaseApplication.getLocationArray())
                    .put("udid", BaseApplication.dataEngine.getUdid())
                    .put("network", CommonUtil.getNetworkType(context));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    /**
     * Only null and the "timeout" sentinel, in any letter case, are rejected; an empty or non-JSON
     * reply passes here and fails when the caller parses it.
     */
    public static boolean isResponseValid(String response) {
        return response != null && !response.equalsIgnoreCase("timeout");
    }

    /**
     * timeout is in seconds, e.g. 30 allows 30000 ms before the HTTP engine is cancelled; type is
     * handed to the RequestThread.
     */
    public final String waitForResponse(int type, int timeout) {
        result = "timeout";
        long startTime = System.currentTimeMillis();
        (new RequestThread(this, type)).start();
        do {
            if (finished.booleanValue())
                break;
            // The limit is only checked between polls, so with timeout 10 on a slow network the
            // ping wait starting at 8 s can run to about 11 s before the request is cancelled.
            if (System.currentTimeMillis() - startTime >= (long) (timeout * 1000)) {
                httpEngine.cancel();
                break;
            }

            // On a slow network, ping after 8 seconds and give up on the request if the ping fails
            if (slowNetwork && System.currentTimeMillis() - startTime >= 8000L) {
                Logger.debug("超过6秒");
                (new Thread(new PingTask(this))).start();
                // Inner wait: poll pingFinished every 200 ms for up to 3000 ms while the request
                // thread keeps running.
                long pingStart = System.currentTimeMillis();
                do {
                    if (pingFinished)
                        break;
                    if (System.currentTimeMillis() - pingStart < 3000L)
                        try {
                            Thread.sleep(200L);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    else {
                        Logger.debug("ping超时");
                        break;
                    }
                } while (true);
                Logger.debug((new StringBuilder("ping结果:")).append(pingSuccess).toString());
                // A ping still running after 3 s leaves pingSuccess as it is, false from
                // construction unless set meanwhile, so a slow ping counts as a failure.
                if (!pingSuccess) {
                    // Only an unfinished request is cancelled and counted as
                    // INIT_FAKE_NETWORK_COUNT, with userId added when non-empty; either way the
                    // wait ends with the current result.
                    if (!finished.booleanValue()) {
                        httpEngine.cancel();
                        String currentUserId = BaseApplication.dataEngine.getUserId();
                        HashMap hashmap = new HashMap();
                        hashmap.put("network", CommonUtil.getNetworkType(BaseApplication.instance));
                        if (currentUserId != null && !currentUserId.equals(""))
                            hashmap.put("userId", currentUserId);
                        StatisticsUtil.onEvent(BaseApplication.instance, "INIT_FAKE_NETWORK_COUNT", hashmap);
                    }
                    break;
                }
                if (finished.booleanValue())
                    break;
                // After a good ping the outer loop resumes until finished or the overall limit,
                // without pinging again.
                slowNetwork = false;
            }
            try {
                Thread.sleep(200L);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } while (true);
        return result;
    }

    /**
     * Appends "?u=" plus the non-empty system serial, client serial and user code, each serial
     * followed by "-". Example: syssn "A1", an empty clisn and user code "U9" give url?u=A1-U9. If
     * none is set, or merchantModel is null, the url is left unchanged; it must run after the url
     * entry is put.
     */
    public final void appendUserInfoToUrl() {
        if (requestParams != null && requestParams.get("url") != null) {
            String url = (String) requestParams.get("url");
            if (BaseApplication.merchantModel != null) {
                String newUrl = (new StringBuilder(String.valueOf(url))).append("?u=").toString();
                boolean appended = false;
                net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
                if (payment.getSystemSerial() != null && !payment.getSystemSerial().equals("")) {
                    newUrl = (new StringBuilder(String.valueOf(newUrl))).append(payment.getSystemSerial()).append("-").toString();
                    appended = true;
                }
                if (payment.getClientSerial() != null && !payment.getClientSerial().equals("")) {
                    newUrl = (new StringBuilder(String.valueOf(newUrl))).append(payment.getClientSerial()).append("-").toString();
                    appended = true;
                }
                if (BaseApplication.instance.clientModel.getUserCode() != null && !BaseApplication.instance.clientModel.getUserCode().equals("")) {
                    newUrl = (new StringBuilder(String.valueOf(newUrl))).append(BaseApplication.instance.clientModel.getUserCode()).toString();
                    appended = true;
                }
                if (appended)
                    requestParams.put("url", newUrl);
            }
        }
    }

    /**
     * Works like waitForResponse but with a fixed 15000 ms limit, no engine cancel and no ping
     * check.
     */
    public final String waitForRequest() {
        result = "timeout";
        long start = System.currentTimeMillis();
        (new PlainRequestThread(this)).start();
        do {
            if (finished.booleanValue())
                break;
            if (System.currentTimeMillis() - start >= 15000L)
                break;
            try {
                Thread.sleep(200L);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } while (true);
        return result;
    }

    /**
     * Sends message 20 only when pingSuccess is true and a handler has been assigned; otherwise it
     * does nothing.
     */
    protected final void sendPingMessage() {
        if (pingSuccess && handler != null) {
            Logger.debug("sendEmptyMessage");
            handler.sendEmptyMessage(20);
        }
    }
}
