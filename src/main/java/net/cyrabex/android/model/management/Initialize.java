/*
 * Sends the startup init request and, on success, reconfigures the shared BaseApplication
 * connection settings from the reply. The constructor builds the /manage/init body from the
 * transaction count, app prefix, client time and any stored group id. On business code 170100 with
 * 0000, parseInitResult switches the API host, recomputes the clock offset and records a
 * statistics event when the local app is newer than the server's newest. It then copies the update
 * and retry settings into the result map and sends a ping message.
 */
package net.cyrabex.android.model.management;

import android.content.Context;
import android.os.Handler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;

import net.cyrabex.android.model.trade.BaseTrade;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;
import net.cyrabex.android.util.Logger;
import net.cyrabex.android.util.StatisticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Initialize extends BaseTrade
{

    public Initialize(Context context, Handler handler)
    {
        super(context);

        this.handler = handler;
        slowNetwork = true;

        try {
            params.put("busicd", "170100")
                  .put("tcount", Integer.toString(BaseApplication.dataEngine.getTcount()))
                  .put("app_name", BaseApplication.appPrefix);
            params.put("clitm", CommonUtil.getClientTime());

            // An empty stored group id leaves groupid out of the request.
            if (!BaseApplication.dataEngine.getGroupId().equals("")) {
                params.put("groupid", BaseApplication.dataEngine.getGroupId());
            }

            requestParams.put("url", BaseApplication.apiUrl + "/manage/init");
            requestParams.put("data", params.toString());

            status = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Turns a dotted version such as "1.2.3" into 1002003.
    private static int versionToInt(String version)
    {
        String ss[] = version.replace(".", ",").split(",");
        int ret = 0;
        for (int i = 0; i < ss.length; i ++) {
            String s = ss[i];
            switch (i) {
            case 0:
                ret += Integer.parseInt(s) * 1000000;
                break;
            case 1:
                ret += Integer.parseInt(s) * 1000;
                break;
            case 2:
                ret += Integer.parseInt(s);
            }
        }
        return ret;
    }

    public final HashMap parseInitResult()
    {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("error", true);
        hm.put("timeout", false);

        response = new String(waitForResponse(5, 15));

        if (isResponseValid(response)) {
            try {
                JSONObject responseJSON = new JSONObject(response);

                responseBusinessCode = responseJSON.getString("busicd");
                responseCode = responseJSON.getString("respcd");
                hm.put("respCode", responseCode);
                try {
                    String responseErr = responseJSON.getString("resperr");
                    hm.put("resperr", responseErr);
                } catch (Exception ex) {
                }

                if (responseBusinessCode.equalsIgnoreCase("170100") &&
                    responseCode.equalsIgnoreCase("0000")) {
                    String domain = responseJSON.getString("domain");
                    // Everything from the first "/v2" on is cut, so "host/v2/x" becomes "host";
                    // apiUrl then gets "/v2" appended again.
                    if (domain.indexOf("/v2") != -1) {
                        domain = domain.substring(0, domain.indexOf("/v2"));
                    }
                    // An IP-form domain is used directly as hostAddress; a hostname is kept in
                    // apiHost and resolved through DNS.
                    if (BaseApplication.isValidIp(domain)) {
                        BaseApplication.hostIsIp = false;
                        BaseApplication.hostAddress = domain;
                        BaseApplication.apiUrl = "https://"+BaseApplication.hostAddress+"/v2";
                    } else {
                        BaseApplication.apiHost = domain;
                        try {
                            BaseApplication.hostAddress = InetAddress.getByName(BaseApplication.apiHost).getHostAddress();
                            BaseApplication.apiUrl = "https://"+BaseApplication.apiHost+"/v2";
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                    // timeOffset is local seconds minus the server timestamp: local 1000 and
                    // server 990 give 10.
                    BaseApplication.instance.timeOffset = System.currentTimeMillis()/1000 - Long.parseLong(responseJSON.getString("timestamp"));
                    // Adjust by the difference between the local time zone and UTC+8.
                    int timezoneOffset = -new Date().getTimezoneOffset()/60;
                    // getTimezoneOffset returns minutes behind UTC. At UTC+8 it is -480, giving 8
                    // and no change; at UTC the offset drops by 8 * 3600 = 28800. Integer division
                    // truncates, so UTC+5:30 counts as 5.
                    BaseApplication.instance.timeOffset += (timezoneOffset - 8) * 3600;
                    Logger.info(responseJSON.getString("domain"));

                    String newestApp = responseJSON.getString("newestapp");
                    String version = BaseApplication.dataEngine.getAppVersion();
                    // The event fires only when newestapp is non-empty and numerically lower than
                    // the local version.
                    if (newestApp != null && !newestApp.equals("") && versionToInt(newestApp) < versionToInt(version)) {
                        StatisticsUtil.onLocalVersionNewer();
                    }

                    // These keys are required; a missing one throws after the host and clock
                    // settings above were already changed, so error stays true while those static
                    // changes remain.
                    hm.put("update", responseJSON.getString("update"));
                    hm.put("updateURL", responseJSON.getString("updateurl"));
                    hm.put("news", responseJSON.getString("news"));
                    hm.put("reversal_retries", responseJSON.getString("reversal_retries"));
                    hm.put("upload_retries", responseJSON.getString("upload_retries"));
                    hm.put("offline_timeout", responseJSON.getString("offline_timeout"));
                    hm.put("online_timeout", responseJSON.getString("online_timeout"));

                    if (responseJSON.has("extend"))
                        hm.put("extend", responseJSON.getString("extend"));

                    hm.put("error", false);

                    sendPingMessage();
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else {
            hm.put("timeout", true);
        }
        return hm;
    }
}
