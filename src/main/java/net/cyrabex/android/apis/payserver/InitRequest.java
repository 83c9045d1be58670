/*
 * Performs the start-up exchange with the pay server and applies the settings it returns. The
 * constructor turns on pingOnSlow, so sendAndWait checks the network if the reply is slow, and
 * keeps a handler to tell of success. initConfig sets AppConfig.apiBaseUrl and payServerUrl from
 * the reply. It also computes BaseApplication.instance.timeOffset and compares app versions. It
 * returns the update, news, retry and timeout settings as strings. Requests built after initConfig
 * use the new payServerUrl; those built earlier keep the URL they already stored.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;
import android.os.Handler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitRequest extends PayRequest {

    public InitRequest(Context context, Handler handler) {

        super(context);

        // Kept for notifyHandler, which messages this handler only after a successful reply and a
        // successful ping.
        this.handler = handler;
        // With this set, sendAndWait starts a PingTask once the reply has taken 8 seconds.
        pingOnSlow = true;

        try {
            params.put("busicd", "170100")
                    .put("tcount", Integer.toString(BaseApplication.dataEngine.getTcount()))
                    .put("app_name", BaseApplication.appName);

            params.put("clitm", Utils.getServerDateTime());

            // groupid is sent only when the stored group id is non-empty.
            if (!BaseApplication.dataEngine.getGroupId().equals("")) {
                params.put("groupid", BaseApplication.dataEngine.getGroupId());
            }

            requestData.put("url", AppConfig.payServerUrl + "/manage/init");
            requestData.put("data", params.toString());
            // This request uses mode 0, while the trade requests here use mode 1.
            requestMode = 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** block the engine and get response from the server
     */
    public final HashMap<String, Object> initConfig() {

        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("error", true);
        ret.put("timeout", false);

        // Request type 5, with a fixed timeout of 15 seconds.
        responseText = new String(sendAndWait(5, 15));

        if (PayRequest.isResponseValid(responseText)) {
            try {
                JSONObject jsonObject = new JSONObject(responseText);

                respBusiCode = jsonObject.getString("busicd");
                respCode = jsonObject.getString("respcd");

                ret.put("respCode", respCode);

                try {
                    ret.put("resperr", jsonObject.getString("resperr"));
                } catch (Exception e) {
                }

                if (respBusiCode.equalsIgnoreCase("170100") &&
                        respCode.equalsIgnoreCase("0000")) {

                    try {
                        // Failures in this block, such as a missing server, api or openapi key,
                        // are logged and skipped, and the timestamp and settings below are still
                        // processed. apiBaseUrl may already be updated when the block fails.
                        JSONObject server = jsonObject.getJSONObject("server");
                        String api = server.getString("api");
                        QfLog.logError("api:" + api);

                        String openApi = server.getString("openapi");
                        QfLog.logError("openapi:" + openApi);
                        AppConfig.apiBaseUrl = "https://" + openApi;
                        QfLog.logError("ConfigParams.openApi:"
                                + AppConfig.apiBaseUrl);

                        // A direct host is used by name. Otherwise the name is resolved now, on
                        // this thread, and the numeric address is stored; if resolution fails,
                        // payServerUrl keeps its previous value.
                        if (BaseApplication.isValidIp(api)) {
                            // An address that is already an IP is put into the URL as given, and
                            // the host is marked as not a name.
                            AppConfig.payServerHostIsName = false;
                            AppConfig.payServerUrl = "https://" + api + "/v2";
                        } else {
                            // The host name is kept in payServerHost, while the URL holds the
                            // address resolved from it.
                            AppConfig.payServerHost = api;
                            try {
                                AppConfig.payServerUrl = "https://"
                                        + InetAddress.getByName(
                                                AppConfig.payServerHost)
                                                .getHostAddress() + "/v2";
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The offset is local seconds minus the server timestamp: a local time of 1000
                    // and a timestamp of 990 give 10. A missing timestamp throws a JSONException
                    // caught below, which leaves error true even though the URLs have changed. A
                    // non-numeric timestamp throws NumberFormatException, which leaves initConfig.
                    BaseApplication.instance.timeOffset = (System
                            .currentTimeMillis() / 1000)
                            - Long.parseLong(jsonObject.getString("timestamp"));

                    // getTimezoneOffset gives minutes, positive west of UTC. UTC+8 gives -480,
                    // zoneHours = 8, correction 0; UTC gives a correction of -28800. Integer
                    // division keeps whole hours only: -330 gives 5.
                    final Integer min = 60;
                    int zoneHours = new Date().getTimezoneOffset();
                    zoneHours = zoneHours / min * -1;
                    BaseApplication.instance.timeOffset += (zoneHours - 8) * 3600;

                    // domain is required, and it is read before the returned settings. If it is
                    // missing, none of them reach the map.
                    QfLog.logDebug(jsonObject.getString("domain"));

                    String newestVersionName = jsonObject
                            .getString("newestapp");
                    String currentVersionName = BaseApplication.dataEngine.getAppVersion();

                    // the running version is newer than the server's newest one
                    if (newestVersionName != null &&
                            !newestVersionName.equals("")) {
                        if (versionToInt(newestVersionName)
                                < versionToInt(currentVersionName)) {
                            // Analytics is turned off only when the running version sorts above
                            // the server's newest version.
                            AnalyticsHelper.disable();
                        }
                    }

                    // All seven keys are required and are returned as raw strings for the caller
                    // to parse.
                    ret.put("update", jsonObject.getString("update"));
                    ret.put("updateURL", jsonObject.getString("updateurl"));
                    ret.put("news", jsonObject.getString("news"));
                    ret.put("reversal_retries", jsonObject.getString("reversal_retries"));
                    ret.put("upload_retries", jsonObject.getString("upload_retries"));
                    ret.put("offline_timeout", jsonObject.getString("offline_timeout"));
                    ret.put("online_timeout", jsonObject.getString("online_timeout"));

                    // extend is optional and is added to the map only when the reply contains it.
                    if (jsonObject.has("extend"))
                        ret.put("extend", jsonObject.getString("extend"));

                    ret.put("error", false);
                    // This runs only on success, and notifyHandler posts its message only if a
                    // ping ran during sendAndWait and succeeded.
                    notifyHandler();
                }
            } catch (JSONException e) {
                QfLog.logException(e);
            }
        } else {
            ret.put("timeout", true);
        }

        return ret;
    }

    ///////////////////////// private ///////////////////////////

    private static int versionToInt(String version) {
        // Weights the first three parts 1000000, 1000 and 1: "1.2.3" gives 1002003 and "2.0" gives
        // 2000000; further parts are ignored. A non-numeric part throws NumberFormatException, which
        // initConfig does not catch.
        String[] stringParts = version.replace(".", ",").split(",");
        // A first part of 2148 or more goes past the int range and wraps, because that part is
        // multiplied by 1000000.
        int versionInt = 0;

        for (int i = 0; i < stringParts.length; i++) {
            switch (i) {
            case 0:
                versionInt += Integer.parseInt(stringParts[i]) * 1000000;
                break;

            case 1:
                versionInt += Integer.parseInt(stringParts[i]) * 1000;
                break;

            case 2:
                versionInt += Integer.parseInt(stringParts[i]);
                break;

            default:
                break;
            }
        }

        return versionInt;
    }
}
