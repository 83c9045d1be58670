/*
 * Sends an old and a new password for the session user to the pay server and reports whether the
 * change was accepted. The constructor puts the business fields and URL into requestData.
 * changePassword sends the request through sendAndWait and returns a map with error, timeout,
 * respCode, optional resperr and, on success, userCode.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends PayRequest {

    public ChangePasswordRequest(Context context, String oldpass, String newpass) {
        super(context);

        try {
            // JSONObject.put replaces an existing key, so this userid, taken from userSession,
            // takes the place of the dataEngine value set in the PayRequest constructor.
            params.put("busicd", "170700")
                  .put("userid", BaseApplication.instance.userSession.getUserId())
                  .put("oldpass", oldpass)
                  .put("newpass", newpass);

            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/manage/changepass");
            requestData.put("data", params.toString());
            requestMode = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** blocks until the server responds and parses the result
     * into a map.
     */
    public final HashMap<String, Object> changePassword() {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("error", true);
        ret.put("timeout", false);

        // Request type 2, with StoragePaths.maxRetries as the timeout in seconds.
        responseText = new String(sendAndWait(2, StoragePaths.maxRetries));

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

                // usercd is read before the success check. If it is missing, a JSONException is
                // logged below and error stays true.
                userCode = jsonObject.getString("usercd");

                if (respBusiCode.equalsIgnoreCase("170700") && respCode.equalsIgnoreCase("0000")) {
                    userCode = jsonObject.getString("usercd");
                    // The success result returns the server's usercd to the caller as userCode.
                    ret.put("userCode", userCode);
                    ret.put("error", false);
                }

            } catch (JSONException e) {
                // Only JSONException is caught here. Other runtime exceptions from parsing leave
                // this method.
                QfLog.logException(e);
            }
        } else {
            ret.put("timeout", true);
        }

        return ret;
    }
}
