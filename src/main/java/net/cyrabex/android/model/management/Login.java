/*
 * Builds the login request for an account and parses the server's answer into a result map. The
 * constructor sends the account, password and stored app id, and adds the verify code as
 * transfer_key when it is non-null. It adds the stored terminal id and its key version only when
 * the account matches the stored one. parseLoginResult returns the user code, user id and
 * whichever optional fields the reply carries, and sends a ping message on success. Unlike Active,
 * it does not write the user id into the session.
 */
package net.cyrabex.android.model.management;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import net.cyrabex.android.model.trade.BaseTrade;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;
import net.cyrabex.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseTrade
{
    public static final Object lock = new Object();
    public static int seq = 1;

    public Login(Context context, Handler handler, String userAccount, String password, String verifyCode)
    {
        super(context);

        this.handler = handler;
        slowNetwork = true;

        try {
            params.put("busicd", "170300")
                  .put("useraccount", userAccount)
                  .put("password", password)
                  .put("encpid", "123")
                  .put("appid", BaseApplication.dataEngine.getAppId());

            if(verifyCode != null) {
                params.put("transfer_key", verifyCode);
            }

            if (userAccount.equals(BaseApplication.dataEngine.getUserAccount())) {
                String terminalID = BaseApplication.dataEngine.getTerminalId();
                // A stored terminal id of "0" is not sent, and neither is its key version.
                if (!terminalID.equals("0")) {
                    params.put("terminalid", terminalID);
                    params.put("key_version", BaseApplication.dataEngine.getKeyVersion(terminalID));
                }
            }
            params.put("clitm", CommonUtil.getClientTime());

            requestParams.put("url", BaseApplication.apiUrl + "/manage/login");
            requestParams.put("data", params.toString());

            status = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final HashMap parseLoginResult()
    {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("error", true);
        hm.put("timeout", false);

        response = new String(waitForResponse(2, 15));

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

                // usercd is required on every reply; if it is missing, JSONException leaves error
                // true with only respCode and any resperr in the map.
                userCode = responseJSON.getString("usercd");
                if (responseBusinessCode.equalsIgnoreCase("170300") &&
                    responseCode.equalsIgnoreCase("0000")) {
                    pendingStatus = responseJSON.getString("userid");

                    userCode = responseJSON.getString("usercd");
                    hm.put("userCode", userCode);
                    hm.put("userID", pendingStatus);

                    // Each of these four fields is copied only when present, so callers must
                    // handle their absence.
                    if (responseJSON.has("groupid"))
                        hm.put("groupid", responseJSON.getString("groupid"));
                    if (responseJSON.has("terminalids"))
                        hm.put("terminalids", responseJSON.getString("terminalids"));
                    if (responseJSON.has("need_update"))
                        hm.put("need_update", responseJSON.getString("need_update"));
                    if (responseJSON.has("opuid"))
                        hm.put("opuid", responseJSON.getString("opuid"));
                    if (responseJSON.has("cardinfo")) {
                        JSONArray ja = responseJSON.getJSONArray("cardinfo");
                        // Only the first cardinfo entry is read. An empty array makes
                        // getJSONObject(0) throw, so error stays true though the earlier fields
                        // are already in the map.
                        JSONObject jo = ja.getJSONObject(0);

                        if (jo.has("brchbank_code"))
                            hm.put("brchbank_code", jo.getString("brchbank_code"));
                        if (jo.has("name"))
                            hm.put("name", jo.getString("name"));
                        if (jo.has("card"))
                            hm.put("card", jo.getString("card"));
                    }
                    // mchntnm is optional and read in its own try, so its absence does not fail
                    // the login.
                    try {
                        String name = responseJSON.getString("mchntnm");
                        hm.put("mchntnm", name);
                    } catch (Exception ex) {
                    }
                    hm.put("error", false);

                    // The ping is sent only after the map is marked successful.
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
