/*
 * Sends the session user's old and new password to /manage/changepass and parses the reply into a
 * result map. parseChangePassResult waits via waitForResponse and records respCode and an optional
 * resperr. It clears the map's "error" flag only when the reply echoes business code 170700 with
 * response code 0000; an invalid reply sets "timeout" instead.
 */
package net.cyrabex.android.model.management;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.model.trade.BaseTrade;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;
import net.cyrabex.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWord extends BaseTrade
{
    public ChangePassWord(Context context, String password, String newPassword)
    {
        super(context);

        try {
            params.put("busicd", "170700")
                    .put("userid", BaseApplication.instance.userSession.getUserId())
                    .put("oldpass", password)
                    .put("newpass", newPassword);
            params.put("clitm", CommonUtil.getClientTime());

            requestParams.put("url", BaseApplication.apiUrl + "/manage/changepass");
            requestParams.put("data", params.toString());

            // status is set only when all puts succeed, as in the other /manage requests.
            status = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final HashMap parseChangePassResult()
    {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("error", true);
        hm.put("timeout", false);

        response = new String(waitForResponse(2, 50));

        if (isResponseValid(response)) {
            try {
                JSONObject responseJSON = new JSONObject(response);

                responseBusinessCode = responseJSON.getString("busicd");
                responseCode = responseJSON.getString("respcd");
                hm.put("respCode", responseCode);
                // resperr is optional: a missing key throws inside this inner try and is ignored,
                // so the map simply lacks it.
                try {
                    String responseErr = responseJSON.getString("resperr");
                    hm.put("resperr", responseErr);
                } catch (Exception ex) {
                }

                // usercd is required even on failure codes; if it is missing, JSONException skips
                // the success branch and error stays true, with respCode already in the map.
                userCode = responseJSON.getString("usercd");
                if (responseBusinessCode.equalsIgnoreCase("170700") &&
                    responseCode.equalsIgnoreCase("0000")) {
                    userCode = responseJSON.getString("usercd");
                    hm.put("userCode", userCode);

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
