/*
 * Builds a bind request that pairs the merchant number and operator number with the session user
 * id, and parses its reply. The constructor picks the open-API base from the host in
 * BaseApplication.apiBaseUrl and writes it to the shared static BaseApplication.baseUrl, which
 * GetToken sets the same way. parseBindResult counts an "error" field of "0" as success.
 */
package net.cyrabex.android.model.management;

import java.util.HashMap;

import net.cyrabex.android.model.trade.BaseTrade;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Bind extends BaseTrade
{

    public Bind()
    {
        try {
            Logger.debug("domain:" + BaseApplication.apiBaseUrl);
            // Any apiBaseUrl that does not contain the first host falls through to the second
            // base.
            if (BaseApplication.apiBaseUrl.indexOf("api.payhost.example") != -1) {
                BaseApplication.baseUrl = "https://openapi.payhost.example";
            } else {
                BaseApplication.baseUrl = "https://openapi.qa.payhost.example";
            }
            params.put("channel_id", BaseApplication.merchantNo)
                  .put("user_id", BaseApplication.operatorNo)
                  .put("qf_user_id", BaseApplication.instance.userSession.getUserId());

            requestParams.put("url", BaseApplication.baseUrl + "/client/v1/notify/bind");
            requestParams.put("data", params.toString());
            // Unlike the /manage requests built on BaseApplication.apiUrl, Bind and GetToken set
            // this flag to "false".
            requestParams.put("isNeedEncry", "false");
            Logger.debug(params.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final HashMap parseBindResult()
    {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("error", true);
        hm.put("timeout", false);

        response = new String(waitForResponse(1, 50));

        if (isResponseValid(response)) {
            try {
                JSONObject jo = new JSONObject(response);
                String err = jo.getString("error");
                hm.put("requestError", err);
                if (err != null && err.equals("0")) {
                    hm.put("error", false);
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
