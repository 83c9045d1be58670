/*
 * Logs a user in to the pay server and reduces the reply to a map of account, terminal and card
 * details. The constructor puts the credentials and device data into params and serializes them
 * into requestData. parseLoginResponse sends that payload and checks the reply. On success it
 * fills the map, sets AppConfig.uploadFlag and calls notifyHandler. Unlike the trade requests, it
 * reads nothing from articleInfo and does not call appendUserParams.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends PayRequest {

    public static int counter = 1;
    public static final Object lock = new Object();

    public LoginRequest(Context context, Handler handler,
            String account, String password, String transferKey) {
        super(context);

        // The handler is stored for later use; notifyHandler is reached only on a successful
        // reply.
        this.handler = handler;

        pingOnSlow = true;

        try {
            // account and password go into params exactly as passed. encpid is a fixed string, and
            // appid comes from the data engine.
            params.put("busicd", "170300").put("useraccount", account)
                    .put("password", password).put("encpid", "123")
                    .put("appid", BaseApplication.dataEngine.getAppId());

            // Passing a null transferKey leaves transfer_key out of the request.
            if (transferKey != null)
                params.put("transfer_key", transferKey);

            // terminal id and key version are only sent for the saved account
            if (account.equals(BaseApplication.dataEngine.getUserAccount())) {
                String terminalId = BaseApplication.dataEngine.getTerminalId();
                // A stored terminal id of "0" sends neither terminalid nor key_version. account
                // and getTerminalId() must be non-null here, because equals is called on them.
                if (!terminalId.equals("0")) {
                    params.put("terminalid", terminalId);
                    params.put("key_version",
                            BaseApplication.dataEngine.getKeyVersion(terminalId));
                }
            }
            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/manage/login");
            requestData.put("data", params.toString());

            requestMode = 0;
        } catch (JSONException e) {
            // Only JSONException is caught, so a null account or terminal id throws out of the
            // constructor instead.
            e.printStackTrace();
        }
    }

    /**
     * Same result contract as the trade parsers: error and timeout are always present, and timeout
     * is true only when isResponseValid rejects the reply.
     */
    public final HashMap<String, Object> parseLoginResponse() {
        HashMap<String, Object> responseData = new HashMap<String, Object>();
        responseData.put("error", true);
        responseData.put("timeout", false);

        responseText = new String(sendAndWait(2, 15));

        if (isResponseValid(responseText)) {
            JSONObject resp = null;
            try {
                resp = new JSONObject(responseText);

                respBusiCode = resp.getString("busicd");
                respCode = resp.getString("respcd");

                responseData.put("respCode", respCode);
                try {
                    responseData.put("resperr", resp.getString("resperr"));
                } catch (Exception e) {
                }

                // usercd is read before the success check, so a reply without it throws into the
                // catch even when the login was refused.
                userCode = resp.getString("usercd");

                // Success needs busicd 170300, the code sent, together with respcd 0000.
                if (respBusiCode.equalsIgnoreCase("170300")
                        && respCode.equalsIgnoreCase("0000")) {
                    // respMessage is reused to hold the user id, which is returned under userID.
                    respMessage = resp.getString("userid");
                    userCode = resp.getString("usercd");

                    responseData.put("userCode", userCode);
                    responseData.put("userID", respMessage);

                    // uploadFlag is reset to 0 when change_pwd is absent, so an earlier login's
                    // value does not carry over. A non-integer change_pwd throws JSONException.
                    if (resp.has("change_pwd"))
                        AppConfig.uploadFlag = resp.getInt("change_pwd");
                    else
                        AppConfig.uploadFlag = 0;

                    if (resp.has("groupid"))
                        responseData.put("groupid", resp.getString("groupid"));
                    if (resp.has("terminalids"))
                        responseData.put("terminalids",
                                resp.getString("terminalids"));
                    if (resp.has("need_update"))
                        responseData.put("need_update",
                                resp.getString("need_update"));
                    if (resp.has("opuid"))
                        responseData.put("opuid", resp.getString("opuid"));

                    // Only the first cardinfo entry is read. An empty array throws and skips
                    // everything after it, including notifyHandler.
                    if (resp.has("cardinfo")) {
                        JSONArray jarry = resp.getJSONArray("cardinfo");
                        JSONObject cardObj = jarry.getJSONObject(0);
                        if (cardObj.has("brchbank_code"))
                            responseData.put("brchbank_code",
                                    cardObj.getString("brchbank_code"));
                        if (cardObj.has("name"))
                            responseData.put("name", cardObj.getString("name"));
                        if (cardObj.has("card"))
                            responseData.put("card", cardObj.getString("card"));
                    }

                    // mchntnm is optional; if the key is missing, the map simply lacks it.
                    try {
                        responseData.put("mchntnm", resp.getString("mchntnm"));
                    } catch (Exception e) {
                    }

                    responseData.put("error", false);

                    // This is reached only when every earlier read succeeded and error is already
                    // false.
                    notifyHandler();
                }
            } catch (JSONException e) {
                // The map returns with error true and whatever keys were added before the failure.
                QfLog.logException(e);
            }
        } else {
            responseData.put("timeout", true);
        }

        return responseData;
    }
}
