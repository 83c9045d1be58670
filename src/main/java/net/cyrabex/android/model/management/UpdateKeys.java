/*
 * Requests new keys for a terminal and PSAM pair on behalf of the session user and parses the
 * reply. The constructor sends only the business code, user id, terminal id and PSAM id, without
 * the client time the other /manage requests add. On business code 170800 with 0000,
 * parseUpdateKeysResult returns the digital envelope, tck and key version in the map.
 */
package net.cyrabex.android.model.management;

import android.content.Context;

import gardazo.voicemodem.Tip;

import java.util.HashMap;

import net.cyrabex.android.model.trade.BaseTrade;
import net.cyrabex.android.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateKeys extends BaseTrade
{

    public UpdateKeys(Context context, String terminalID, String psamID)
    {
        super(context);

        try {
            params.put("busicd", "170800")
                  .put("userid", BaseApplication.instance.userSession.getUserId())
                  .put("terminalid", terminalID)
                  .put("psamid", psamID);

            requestParams.put("url", BaseApplication.apiUrl + "/manage/update_keys");
            requestParams.put("data", params.toString());

            status = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final HashMap parseUpdateKeysResult()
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

                // The three key fields are read only on success; a missing one throws and leaves
                // error true.
                if (responseBusinessCode.equalsIgnoreCase("170800") &&
                    responseCode.equalsIgnoreCase("0000")) {
                    hm.put("digital_envelope", responseJSON.getString("digital_envelope"));
                    hm.put("tck", responseJSON.getString("tck"));
                    hm.put("key_version", responseJSON.getString("key_version"));

                    hm.put("error", false);
                }
            } catch (JSONException e) {
                // Parse failures are reported through Tip.e rather than Logger, and the map keeps
                // whatever was put before the throw.
                Tip.e(e);
            }
        } else {
            // An invalid response marks timeout while error stays true.
            hm.put("timeout", true);
        }
        return hm;
    }

}
