/*
 * Requests an access token for the session user from the open-API notify service and parses the
 * reply. The constructor picks the base URL the same way Bind does and puts the user id and
 * forcenew=true in the query string. parseTokenResult succeeds only when the reply's "error" field
 * is "0".
 */
package net.cyrabex.android.model.management;

import java.util.HashMap;

import net.cyrabex.android.model.trade.BaseTrade;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetToken extends BaseTrade
{

    public GetToken()
    {
        try {
            if (BaseApplication.apiBaseUrl.indexOf("api.payhost.example") != -1) {
                BaseApplication.baseUrl = "https://openapi.payhost.example";
            } else {
                BaseApplication.baseUrl = "https://openapi.qa.payhost.example";
            }

            requestParams.put("url", BaseApplication.baseUrl + "/client/v1/notify/get_token?qf_user_id=" + BaseApplication.instance.userSession.getUserId() + "&forcenew=true");
            requestParams.put("data", params.toString());
            requestParams.put("isNeedEncry", "false");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final HashMap parseTokenResult()
    {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("error", true);
        hm.put("timeout", false);

        response = new String(waitForResponse(1, 50));

        if (isResponseValid(response)) {
            try {
                JSONObject jo = new JSONObject(response);

                // access_token is required and read first; without it, JSONException skips the
                // error check, leaving error true and no requestError in the map.
                hm.put("accessToken", jo.getString("access_token"));
                try {
                    // group_to_join is optional and its absence is ignored.
                    hm.put("groupToJoin", jo.getString("group_to_join"));
                } catch (Exception ex) {
                }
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
