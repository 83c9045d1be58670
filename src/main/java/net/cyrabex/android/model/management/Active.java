/*
 * Builds an activation request from an account, password, terminal id, PSAM id and the caller's
 * decrypteData (sent as encdata), then parses the reply. The constructor fills the inherited
 * params with these values and copies its text into requestParams under the /manage/active URL.
 * parseResult waits on waitForResponse and reads the reply into a map whose "error" and "timeout"
 * flags start at true and false. On business code 170200 with response code 0000, it stores the
 * returned user id in the session and the app id in dataEngine.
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

public class Active extends BaseTrade
{

    public Active(Context context, String userAccount, String password, String psamID, String terminalID, String decrypteData)
    {
        super(context);

        try {
            params.put("busicd", "170200")
                    .put("userid", BaseApplication.instance.userSession.getUserId())
                    .put("useraccount", userAccount)
                    .put("password", password)
                    .put("terminalid", terminalID)
                    .put("psamid", psamID)
                    .put("encdata", decrypteData)
                    .put("enctid", "123")
                    .put("encpid", "123");
            // The key version is looked up per terminal, so the request carries the one dataEngine
            // stores for this terminalID.
            params.put("key_version", BaseApplication.dataEngine.getKeyVersion(terminalID));
            params.put("clitm", CommonUtil.getClientTime());

            requestParams.put("url", BaseApplication.apiUrl + "/manage/active");
            requestParams.put("data", params.toString());

            // status is set only after every put succeeds; a JSONException skips it and leaves
            // requestParams partly filled.
            status = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final HashMap parseResult()
    {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("error", true);
        hm.put("timeout", false);

        response = new String(waitForResponse(1, 50));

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

                // usercd, userid, usertype, appid and tck are read before the success check, so a
                // reply missing any of them throws JSONException even on a failure code; the map
                // keeps respCode and error stays true.
                userCode = responseJSON.getString("usercd");
                hm.put("userCode", userCode);

                pendingStatus = responseJSON.getString("userid");
                pendingCode = responseJSON.getString("usertype");
                pendingMessage = responseJSON.getString("appid");
                pendingSerial = responseJSON.getString("tck");

                if (responseBusinessCode.equalsIgnoreCase("170200") &&
                    responseCode.equalsIgnoreCase("0000")) {
                    BaseApplication.instance.userSession.setUserId(pendingStatus);
                    BaseApplication.dataEngine.setAppId(pendingMessage);

                    hm.put("tck", pendingSerial);

                    if (responseJSON.has("need_update"))
                        hm.put("need_update", responseJSON.getString("need_update"));

                    hm.put("error", false);
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else {
            // An invalid response counts as a timeout, with error still true.
            hm.put("timeout", true);
        }
        return hm;
    }
}
